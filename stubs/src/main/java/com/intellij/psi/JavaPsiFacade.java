// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class JavaPsiFacade {
    private final Project project;

    private JavaPsiFacade(Project project) {
        this.project = project;
    }

    public static JavaPsiFacade getInstance(Project project) {
        return new JavaPsiFacade(project);
    }

    /**
     * Finds a class by its qualified name; "pkg.Outer.Inner" finds the nested class Outer$Inner.
     */
    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        String name = qualifiedName;
        while (true) {
            try {
                return new ReflectClass(Class.forName(name, false, project.getClassLoader()));
            } catch (ClassNotFoundException e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    return null;
                }
                name = name.substring(0, dot) + '$' + name.substring(dot + 1);
            } catch (LinkageError e) {
                return null;
            }
        }
    }
}
