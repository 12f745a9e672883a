// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.application;

public class ApplicationManager {
    private static final Application application = new Application();

    public static Application getApplication() {
        return application;
    }
}
