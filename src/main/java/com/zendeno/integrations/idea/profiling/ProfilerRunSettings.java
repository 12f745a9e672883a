/*
 * Profiler run settings holding a JVM path and a window flag; getJavaHome chooses the Java home
 * from the JVM field or from the run's SDK.
 */
package com.zendeno.integrations.idea.profiling;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.runner.RunnerConfiguration;

public class ProfilerRunSettings implements RunnerConfiguration<ProfilerRunSettings> {
    public String JVM = "";
    public boolean WINDOW;

    /**
     * The JVM chosen in the settings, else the run's JDK.
     */
    JavaHomeOption getJavaHome(Sdk sdk, Project project) {
        // If JVM is empty and sdk is null, the result holds the empty JVM string.
        if (JVM.isEmpty() && sdk != null) {
            return new JavaHomeOption(sdk.getHomePath());
        }
        return new JavaHomeOption(JVM);
    }
}
