/*
 * Swing action listener that, when fired, opens the executable browser for its project and passes
 * it the panel of the run configuration editor it was created with.
 */
package com.zendeno.integrations.idea.profiling;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.util.ExecutableBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {

	final Project project;
	final RunConfigEditor editor;
	
	BrowseListener(RunConfigEditor editor, Project project) {
		this.editor = editor;
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ExecutableBrowser.show(project, RunConfigEditor.getPanel(editor));
	}
}
