// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
