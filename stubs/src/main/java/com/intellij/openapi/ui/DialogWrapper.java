// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A modal dialog with OK and Cancel below the panel its subclass makes.
 */
public abstract class DialogWrapper {
    private final JDialog dialog;
    private boolean ok;

    protected DialogWrapper(Component parent, boolean canBeParent) {
        Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner);
        dialog.setModal(true);
    }

    protected abstract JComponent createCenterPanel();

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    protected void init() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton("OK", true));
        buttons.add(closeButton("Cancel", false));
        dialog.getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
    }

    private JButton closeButton(String text, final boolean isOk) {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                ok = isOk;
                dialog.dispose();
            }
        });
        return button;
    }

    /**
     * Shows the dialog and returns once it is closed.
     */
    public void show() {
        ok = false;
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    public boolean isOK() {
        return ok;
    }
}
