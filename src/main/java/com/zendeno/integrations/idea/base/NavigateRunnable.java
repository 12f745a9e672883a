/*
 * Performs the jump that NavigateAction scheduled. It then raises the project's suggested parent
 * window so the opened location is in front.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.wm.WindowManager;
import com.intellij.pom.Navigatable;

import java.awt.Window;

class NavigateRunnable implements Runnable {
    final Navigatable navigatable;
    final NavigateAction action;

    NavigateRunnable(NavigateAction action, Navigatable navigatable) {
        this.action = action;
        this.navigatable = navigatable;
    }

    @Override
    public void run() {
        // Passing true asks the target to take focus as it opens.
        this.navigatable.navigate(true);
        Window window = WindowManager.getInstance().suggestParentWindow(this.action.project);
        // suggestParentWindow can give null, in which case no window is raised.
        if (window != null)
            window.toFront();
    }
}
