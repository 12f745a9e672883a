/*
 * Shows JOptionPane-style dialogs with a "Don't show this dialog again" checkbox added below the
 * message, and lets the caller read the checkbox afterwards. showOptionDialog builds the pane,
 * blocks while the modal dialog is visible, then turns the chosen value into an option code or
 * index. The checkbox is held in a static field that each dialog replaces, so isDontShowAgain
 * reports on the most recently created dialog.
 */
package com.zendeno.integrations.common;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class OptionPaneWithCheckbox extends JOptionPane {
    private static JCheckBox chkDontShowAgain;

    public static void showMessageDialog(Component parentComponent, Object message,
                                         String title, int messageType, Icon icon) {
        showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, icon, null, null);
    }

    public static int showOptionDialog(Component parentComponent, Object message,
                                       String title, int optionType, int messageType,
                                       Icon icon, Object[] options, Object initialValue) {
        // Wrapping the message in an array makes JOptionPane lay out the original message and the
        // checkbox as stacked rows.
        message = new Object[] {message, createDontShowAgainCheckbox()};
        JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);

        pane.setInitialValue(initialValue);

        // A parent that is not a window is replaced by its enclosing window, so the dialog is
        // placed relative to that window.
        if (parentComponent != null && !(parentComponent instanceof Window)) {
            Window parentWindow = (Window) SwingUtilities.getAncestorOfClass(Window.class, parentComponent);
            if (parentWindow != null)
                parentComponent = parentWindow;
        }


        JDialog dialog = pane.createDialog(parentComponent, title);
        dialog.setBackground(UIManager.getColor("control"));

        if (ConfigUtil.isMacOS()) {
            ((JComponent)dialog.getContentPane()).setBorder(BorderFactory.createEmptyBorder(0, 0, 11, 0));
        }

        dialog.pack();

        pane.selectInitialValue();
        dialog.setVisible(true);
        dialog.dispose();
        Object selectedValue = pane.getValue();

        // A null value means the dialog closed without a choice. With no custom options the pane's
        // value is the Integer option code; otherwise the index of the matching option is
        // returned, so options {"Yes", "No"} with "No" chosen give 1.
        if (selectedValue == null)
            return JOptionPane.CLOSED_OPTION;
        if (options == null) {
            if (selectedValue instanceof Integer)
                return ((Integer) selectedValue).intValue();
            return JOptionPane.CLOSED_OPTION;
        }
        int optionsCount = options.length;
        for (int i = 0; i < optionsCount; i++) {
            if (options[i].equals(selectedValue))
                return i;
        }
        return JOptionPane.CLOSED_OPTION;
    }

    public static boolean isDontShowAgain() {
        // False until a dialog has been shown, because the field is null before the first
        // createDontShowAgainCheckbox call.
        return chkDontShowAgain != null && chkDontShowAgain.isSelected();
    }

    private static JCheckBox createDontShowAgainCheckbox() {
        chkDontShowAgain = new JCheckBox("Don't show this dialog again");
        chkDontShowAgain.setSelected(false);
        chkDontShowAgain.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        return chkDontShowAgain;
    }
}
