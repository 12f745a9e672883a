/*
 * Drives the library's two dialogs through real Swing windows. Each test first arranges, through
 * whenDialogShows, an action to run once the modal dialog appears. It then calls setVisible or
 * showOptionDialog, which blocks until that action closes the dialog, and checks the results after
 * the call returns. The owner frame is disposed after each test.
 */
package com.zendeno.integrations.common;

import static com.zendeno.integrations.SwingTestSupport.button;
import static com.zendeno.integrations.SwingTestSupport.findAll;
import static com.zendeno.integrations.SwingTestSupport.whenDialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

public class DialogsTest {
    private final JFrame owner = new JFrame();

    @After
    public void closeOwner() {
        owner.dispose();
    }

    private LaunchConfigurationDialog chooser() {
        return LaunchConfigurationDialog.create(owner, Arrays.asList("Server", "Client"));
    }

    @Test
    public void okGivesTheChosenConfigurationOnceOneIsChosen() {
        LaunchConfigurationDialog dialog = chooser();
        final boolean[] okEnabledBeforeChoice = new boolean[1];
        // Registered before setVisible, because setVisible blocks until this action closes the
        // dialog.
        whenDialogShows(shown -> {
            // OK starts out disabled because nothing is selected in the list yet.
            okEnabledBeforeChoice[0] = button(shown, "OK").isEnabled();
            // Index 1 selects "Client", the second name given to create.
            findAll(shown, JList.class).get(0).setSelectedIndex(1);
            findAll(shown, JCheckBox.class).get(0).setSelected(true);
            button(shown, "OK").doClick();
        });
        dialog.setVisible(true);
        assertFalse(okEnabledBeforeChoice[0]);
        assertFalse(dialog.isCanceled());
        assertEquals("Client", dialog.getSelectedConfiguration());
        assertTrue(dialog.isNewWindow());
        // Clicking OK disposed the dialog, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void escapeAndTheCloseBoxCancel() {
        LaunchConfigurationDialog dialog = chooser();
        whenDialogShows(shown -> {
            findAll(shown, JList.class).get(0).setSelectedIndex(0);
            JComponent content = (JComponent) shown.getContentPane();
            // Looks up the escape binding on the content pane and fires its action directly, as
            // the key would.
            Object key = content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            content.getActionMap().get(key).actionPerformed(null);
        });
        dialog.setVisible(true);
        assertTrue(dialog.isCanceled());

        dialog = chooser();
        // The close box also cancels, and it leaves no configuration selected even though none was
        // chosen.
        whenDialogShows(shown -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        dialog.setVisible(true);
        assertTrue(dialog.isCanceled());
        assertNull(dialog.getSelectedConfiguration());
    }

    @Test
    public void messageDialogAnswersAndKeepsTheDontShowAgainBox() {
        whenDialogShows(shown -> {
            // The ticked box stays readable through the static isDontShowAgain after the dialog
            // closes.
            findAll(shown, JCheckBox.class).get(0).setSelected(true);
            button(shown, "OK").doClick();
        });
        assertEquals(JOptionPane.OK_OPTION, OptionPaneWithCheckbox.showOptionDialog(owner, "Saved", "Title",
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null));
        assertTrue(OptionPaneWithCheckbox.isDontShowAgain());

        whenDialogShows(shown -> button(shown, "Drop").doClick());
        // With custom options the result is the index of the button clicked: "Drop" is index 1.
        assertEquals(1, OptionPaneWithCheckbox.showOptionDialog(owner, "Saved", "Title",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] {"Keep", "Drop"}, "Keep"));

        // Disposing the dialog without pressing a button gives CLOSED_OPTION.
        whenDialogShows(JDialog::dispose);
        assertEquals(JOptionPane.CLOSED_OPTION, OptionPaneWithCheckbox.showOptionDialog(owner, "Saved", "Title",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] {"Keep", "Drop"}, "Keep"));
        // isDontShowAgain reflects the latest dialog, whose box was left unticked.
        assertFalse(OptionPaneWithCheckbox.isDontShowAgain());
    }
}
