// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
