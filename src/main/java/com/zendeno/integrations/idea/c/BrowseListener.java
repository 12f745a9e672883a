/*
 * Opens a LaunchSettingsDialog over the owner's panel, seeds it with the owner's current
 * PlatformInfo, and writes the result back to the owner, which is null when the dialog is not
 * confirmed with OK.
 */
package com.zendeno.integrations.idea.c;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
	
	final AgentConfigEditor owner;
	
	BrowseListener(AgentConfigEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		LaunchSettingsDialog dialog = new LaunchSettingsDialog(AgentConfigEditor.getPanelOf(owner));
		PlatformInfo pi = dialog.editSettings(AgentConfigEditor.getPlatformInfo(owner));
		AgentConfigEditor.assignPlatformInfo(owner, pi);
	}
}
