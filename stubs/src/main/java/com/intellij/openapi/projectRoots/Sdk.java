// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.projectRoots;

public interface Sdk {
    String getHomePath();
}
