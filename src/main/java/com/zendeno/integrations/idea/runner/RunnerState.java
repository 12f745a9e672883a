package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.base.ProfilerService;

/**
 * A runner that starts profiled runs with its own settings.
 */
public abstract class RunnerState<T extends RunnerConfiguration<T>> {

    protected abstract String getRunnerId(RunProfile runProfile);

    protected abstract int getSettingsId(T runnerSettings);

    public abstract boolean isSupported(RunnerSettings settings);

    public abstract RunnerConfiguration<?> createConfiguration();

    public abstract SettingsEditor<T> getSettingsEditor(Project project);

    public abstract void checkConfiguration(T settings) throws RuntimeConfigurationException;

    public abstract String buildCommand(Sdk sdk, Project project, T settings);

    /**
     * Called by the host when a profiled run starts: checks the settings and starts the run's task.
     * The request id returned is handed to the profiler, which sends it with its navigation requests.
     */
    public String startProfiling(RunProfile profile, Project project, T settings) throws RuntimeConfigurationException {
        checkConfiguration(settings);
        String requestId = getRunnerId(profile) + getSettingsId(settings);
        ProfilerService.getInstance().startTask(requestId, project);
        return requestId;
    }
}
