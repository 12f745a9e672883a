package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.protocol.NavigationHandler;

import java.io.File;

/**
 * The plug-in's application service: it keeps the running profiling tasks and answers the
 * profiler's navigation requests for them.
 */
public class ProfilerService {
    private static final ProfilerService instance = new ProfilerService();

    private final HandlerRegistry registry = new HandlerRegistry();
    private final RequestNavigationHandler navigationHandler = new RequestNavigationHandler(registry);

    public static ProfilerService getInstance() {
        return instance;
    }

    public NavigationHandler getNavigationHandler() {
        return navigationHandler;
    }

    public void startTask(String requestId, Project project) {
        registry.register(new ProfilingTask(requestId, project));
    }

    /**
     * The command line that starts the JVM at javaHome with the profiling agent, each part quoted.
     */
    public String agentSettingsString(String javaHome) {
        File java = new File(new File(javaHome, "bin"), ConfigUtil.isWindows() ? "java.exe" : "java");
        return '"' + java.getPath() + "\" \"-javaagent:" + ConfigUtil.getAgentJar() + '"';
    }
}
