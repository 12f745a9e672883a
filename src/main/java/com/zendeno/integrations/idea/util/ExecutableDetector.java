package com.zendeno.integrations.idea.util;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.TaskQueue;

import javax.swing.JComponent;

public class ExecutableDetector {

    /**
     * Searches for the profiler's executable in a modal task on the project.
     */
    public static void detect(Project project, JComponent parent) {
        new TaskQueue().queue(new DetectTask(project, parent));
    }
}
