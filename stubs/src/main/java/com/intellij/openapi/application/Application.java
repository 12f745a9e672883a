// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import java.awt.EventQueue;

public class Application {

    public <T> T runReadAction(Computable<T> computable) {
        return computable.compute();
    }

    public void invokeLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }
}
