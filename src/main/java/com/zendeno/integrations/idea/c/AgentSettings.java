/*
 * Public fields for the agent's path, platform, vendor, version, window, 64-bit flag and port,
 * which the editor created with the project reads and writes.
 */
package com.zendeno.integrations.idea.c;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

/**
 * Where and how the profiling agent runs.
 */
public class AgentSettings {
    public String PATH = "";
    public String PLATFORM = "";
    public String VENDOR = "";
    public String VERSION = "";
    public boolean WINDOW;
    public boolean X64;
    public int PORT;

    private final Project project;

    public AgentSettings(Project project) {
        this.project = project;
    }

    /**
     * Bundles the platform, vendor, version and X64 fields into one PlatformInfo at the moment of
     * the call.
     */
    PlatformInfo getPlatformInfo() {
        return new PlatformInfo(PLATFORM, VENDOR, VERSION, X64);
    }

    public SettingsEditor<AgentSettings> getConfigurationEditor() {
        return new AgentConfigEditor(project);
    }
}
