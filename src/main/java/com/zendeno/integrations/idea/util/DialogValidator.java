package com.zendeno.integrations.idea.util;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.TemplateCache;

import javax.swing.JComponent;

public class DialogValidator {

    /**
     * Searches for the profiler's executable in a modal task on the project.
     */
    public static void validate(Project project, JComponent parent) {
        new TemplateCache().queue(new DetectTask(project, parent));
    }
}
