// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException {

    public RuntimeConfigurationException(String message) {
        super(message);
    }
}
