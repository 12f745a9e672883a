/*
 * On each action, calls ExecutableDetector.detect with the project given at construction and the
 * panel of the owning AgentConfigEditor, so any dialog it opens has that panel as its parent.
 */
package com.zendeno.integrations.idea.c;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.util.ExecutableDetector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetectListener implements ActionListener {

    final Project project;
    final AgentConfigEditor owner;

    DetectListener(AgentConfigEditor owner, Project project) {
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        ExecutableDetector.detect(project, AgentConfigEditor.getPanelOf(owner));
    }
}
