// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class GlobalSearchScope {

    public static GlobalSearchScope allScope(Project project) {
        return new GlobalSearchScope();
    }
}
