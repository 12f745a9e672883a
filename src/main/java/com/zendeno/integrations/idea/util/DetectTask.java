/*
 * A modal, non-cancellable task, the false argument to super, queued by ExecutableDetector.detect.
 */
package com.zendeno.integrations.idea.util;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;

import javax.swing.JComponent;

/**
 * Stores the executable found; when none is found, the user picks one.
 */
class DetectTask extends Task.Modal {
    final JComponent parent;
    private File candidate;

    DetectTask(Project project, JComponent parent) {
        super(project, "Detecting ZendeNo", false);
        this.parent = parent;
    }

    @Override
    public void run(ProgressIndicator indicator) {
        // run searches for the candidate.
        candidate = ConfigUtil.findExecutableCandidate();
    }

    @Override
    public void onSuccess() {
        // onSuccess relies on run having set candidate; a name that qualifies is stored directly,
        // otherwise the chooser opens at the candidate's path.
        if (ConfigUtil.isExecutableCandidate(candidate.getName())) {
            ConfigUtil.setExecutable(candidate.getPath());
        } else {
            ExecutableBrowser.choose(candidate.getPath(), parent);
        }
    }
}
