// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.project;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The open project. The host opens a project on a class folder or jar; its classes are those that
 * the project's own class loader loads.
 */
public class Project {
    private final File root;
    private final ClassLoader classLoader;

    public Project(File root) throws MalformedURLException {
        this.root = root;
        this.classLoader = new URLClassLoader(new URL[] {root.toURI().toURL()}, null);
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public String getName() {
        return root.getName();
    }
}
