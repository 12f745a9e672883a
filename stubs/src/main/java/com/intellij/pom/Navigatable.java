// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.pom;

public interface Navigatable {
    boolean canNavigate();

    /**
     * Opens the element in the editor.
     */
    void navigate(boolean requestFocus);
}
