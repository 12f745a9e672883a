/*
 * Adds no members to RunnerSettings; its type parameter lets RunnerState bind each runner to its
 * own settings class.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.RunnerSettings;

public interface RunnerConfiguration<T> extends RunnerSettings {
}
