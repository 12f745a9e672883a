/*
 * Modal dialog that lets the user pick one entry from a list of launch configurations and
 * optionally ask for a new window. Callers build it with create and call setVisible(true), which
 * blocks; afterwards they read isCanceled, getSelectedConfiguration and isNewWindow, which query
 * the component fields the dialog still holds. Construction runs setupControls, setupComponent and
 * setupEventHandlers in that order, because the layout and the listeners use the components
 * created first. OK, double-click, Escape, Cancel and the window's close box all end in doOk or
 * doCancel, which set canceled before hiding the dialog.
 */
package com.zendeno.integrations.common;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LaunchConfigurationDialog extends JDialog implements ActionListener {

    private static final int FRAME_WIDTH = 300;
    private static final int FRAME_HEIGHT = 400;

    private JList lstConfigurations;
    private List configurations;
    private JCheckBox chkNewWindow;
    private JButton btnOk;
    private JButton btnCancel;
    /**
     * Starts true, so any way of closing that does not go through doOk counts as a cancel.
     */
    private boolean canceled = true;
    private JScrollPane scpConfigurations;

    /**
     * The owner must be a Frame or a Dialog, because any other Window is cast to Dialog.
     */
    public static LaunchConfigurationDialog create(Window owner, List configurations) {
        LaunchConfigurationDialog dialog;
        if (owner instanceof Frame)
            dialog = new LaunchConfigurationDialog((Frame) owner, configurations);
        else
            dialog = new LaunchConfigurationDialog((Dialog) owner, configurations);
        return dialog;
    }

    /**
     * Hiding a dialog that is showing also disposes it, which releases its native resources once
     * the choice is made; hiding one that is already hidden does not dispose it.
     */
    @Override
    public void setVisible(boolean visible) {
        if (!visible && isVisible()) {
            super.setVisible(visible);
            dispose();
        } else
            super.setVisible(visible);
    }

    private LaunchConfigurationDialog(Frame owner, List configurations) {
        super(owner, true);
        this.configurations = configurations;
        init();
    }

    private LaunchConfigurationDialog(Dialog owner, List configurations) {
        super(owner, true);
        this.configurations = configurations;
        init();
    }

    /**
     * @return true if the operation was canceled and actions
     *         should not be performed, otherwise false
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * @return true if a new window is requested by the user
     */
    public boolean isNewWindow() {
        return chkNewWindow.isSelected();
    }

    /**
     * @return the selected configuration object
     */
    public Object getSelectedConfiguration() {
        return lstConfigurations.getSelectedValue();
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == btnCancel)
            doCancel();
        else if (source == btnOk)
            doOk();
    }

    private void init() {
        setupControls();
        setupComponent();
        setupEventHandlers();
    }

    private void setupControls() {
        // The items are copied into an array, so later changes to the configurations list do not
        // appear in the dialog. OK starts disabled until a row is selected.
        lstConfigurations = new JList(configurations.toArray());
        lstConfigurations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scpConfigurations = new JScrollPane(lstConfigurations);
        chkNewWindow = new JCheckBox("Open in new window");
        btnOk = new JButton("OK");
        btnOk.setEnabled(false);
        btnCancel = new JButton("Cancel");
    }

    private void setupComponent() {
        setContentPane(createContentPane());
        getRootPane().setDefaultButton(btnOk);
        // Centers a fixed 300x400 dialog on the owner when the owner is visible, otherwise on the
        // screen. Example: an owner at x 100 with width 900 gives deltaX 600, so x becomes 400 and
        // width 300.
        Window parentWindow = (Window) getParent();
        Rectangle bounds;
        if (parentWindow.isVisible())
            bounds = parentWindow.getBounds();
        else
            bounds = new Rectangle(new Point(0, 0),
                    Toolkit.getDefaultToolkit().getScreenSize());
        int deltaX = bounds.width - FRAME_WIDTH;
        int deltaY = bounds.height - FRAME_HEIGHT;
        bounds.x += deltaX / 2;
        bounds.width -= deltaX;
        bounds.y += deltaY / 2;
        bounds.height -= deltaY;
        setBounds(bounds);
        setTitle("Select Launch Configuration");
        // The close box is routed through the window listener to doCancel instead of closing the
        // dialog directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    private JPanel createContentPane() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // One column: a label, the list (which takes all spare space), the checkbox, then a button
        // row whose horizontal glue pushes OK and Cancel to the right.
        gc.insets = new Insets(3, 3, 0, 3);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel("Available launch configurations:"), gc);
        gc.gridy++;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets.top = 0;
        gc.insets.bottom = 3;
        panel.add(scpConfigurations, gc);
        gc.gridy++;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        panel.add(chkNewWindow, gc);
        gc.gridy++;
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(btnOk);
        buttonBox.add(btnCancel);
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(buttonBox, gc);
        return panel;
    }

    private void setupEventHandlers() {
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);

        // map Escape to cancel
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // A fresh Object used as the action key cannot clash with keys already in the action map.
        Object key = new Object();
        JComponent component = (JComponent) getContentPane();
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, key);
        component.getActionMap().put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                doCancel();
            }
        });

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                doCancel();
            }
        });

        lstConfigurations.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Keeps OK enabled only while a row is selected.
                btnOk.setEnabled(lstConfigurations.getSelectedIndex() > -1);
            }
        });

        lstConfigurations.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // A double-click confirms only if a row ends up selected.
                if (event.getClickCount() == 2 && lstConfigurations.getSelectedIndex() > -1)
                    doOk();
            }
        });
    }

    private void doOk() {
        canceled = false;
        setVisible(false);
    }

    private void doCancel() {
        canceled = true;
        setVisible(false);
    }

}
