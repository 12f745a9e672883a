/*
 * Passes every item event from the combo it listens to on to LaunchSettingsDialog.handleSelection,
 * which rebuilds that dialog's option list.
 */
package com.zendeno.integrations.idea.c;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ConfigItemListener implements ItemListener {

    final LaunchSettingsDialog dialog;

    ConfigItemListener(LaunchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        LaunchSettingsDialog.handleSelection(dialog);
    }
}
