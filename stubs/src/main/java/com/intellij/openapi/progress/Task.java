// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    public abstract void run(ProgressIndicator indicator);

    public void onSuccess() {
    }

    /**
     * Runs the task, then onSuccess, on the calling thread.
     */
    public void queue() {
        run(new ProgressIndicator() {
        });
        onSuccess();
    }

    public abstract static class Modal extends Task {
        public Modal(Project project, String title, boolean canBeCancelled) {
        }
    }
}
