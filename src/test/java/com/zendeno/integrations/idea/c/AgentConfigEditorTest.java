/*
 * Drives the agent settings editor the way a user would. A filled AgentSettings is loaded into the
 * editor, and the test then reads its fields, types into them, and applies them to other settings
 * objects. The platform picker dialog and auto-detect are run by clicking buttons, and the
 * assertions check the values that come back. Components are found by their position in the panel,
 * so a change in the panel's layout shifts the indexes used in openEditor.
 */
package com.zendeno.integrations.idea.c;

import static com.zendeno.integrations.SwingTestSupport.STUB_EXECUTABLE;
import static com.zendeno.integrations.SwingTestSupport.button;
import static com.zendeno.integrations.SwingTestSupport.findAll;
import static com.zendeno.integrations.SwingTestSupport.flushEvents;
import static com.zendeno.integrations.SwingTestSupport.whenDialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class AgentConfigEditorTest {
    private AgentSettings settings;
    private SettingsEditor<AgentSettings> editor;
    private TextFieldWithBrowseButton platformField;
    private JTextField pathField;
    private JTextField portField;

    @Before
    public void openEditor() throws Exception {
        settings = new AgentSettings(new Project(new File(".")));
        settings.PATH = "/opt/agent";
        settings.PORT = 8849;
        settings.WINDOW = true;
        settings.PLATFORM = "linux";
        settings.VENDOR = "sun";
        settings.VERSION = "1.6";
        settings.X64 = true;
        // resetFrom copies the settings into the fields; the panel is built on the first
        // getComponent call and the same one is returned after that.
        editor = settings.getConfigurationEditor();
        editor.resetFrom(settings);
        JComponent panel = editor.getComponent();
        platformField = findAll(panel, TextFieldWithBrowseButton.class).get(0);
        List<JTextField> fields = findAll(panel, JTextField.class);
        // Indexes 1 and 2 of the text fields in panel order are the path and port fields.
        pathField = fields.get(1);
        portField = fields.get(2);
    }

    /**
     * Picks a platform with the picker dialog: the handler ticks the dialog's first check box and
     * closes it with the named button. The handler is registered before the browse click because
     * the modal dialog blocks that click until it is closed. The executable is set first so that
     * the picker has a program to use.
     */
    private void pickPlatform(final String closeWith) {
        ConfigUtil.setExecutable(STUB_EXECUTABLE.getPath());
        whenDialogShows(dialog -> {
            findAll(dialog, JCheckBox.class).get(0).doClick();
            button(dialog, closeWith).doClick();
        });
        findAll(platformField, JButton.class).get(0).doClick();
    }

    @Test
    public void settingsGoThroughTheEditorThePickerAndAutoDetect() throws Exception {
        // The label joins platform, vendor and version, then adds "(64-bit)" when X64 is set.
        assertEquals("linux sun 1.6 (64-bit)", platformField.getText());
        assertEquals("/opt/agent", pathField.getText());
        portField.setText("9000");
        // A fresh settings object with no project shows that applyTo writes every value that is
        // checked, not just the ones that changed.
        AgentSettings applied = new AgentSettings(null);
        editor.applyTo(applied);
        assertEquals("/opt/agent", applied.PATH);
        assertEquals(9000, applied.PORT);
        assertTrue(applied.WINDOW);
        assertEquals("linux sun 1.6 (64-bit)", applied.getPlatformInfo().getLabel());

        pickPlatform("Cancel");
        // Cancel leaves the platform field as it was.
        assertEquals("linux sun 1.6 (64-bit)", platformField.getText());

        // the picker's lists start on the first entry; the 64-bit box was ticked, so OK clears it
        pickPlatform("OK");
        editor.applyTo(applied);
        assertFalse(applied.X64);
        assertEquals(applied.getPlatformInfo().getLabel(), platformField.getText());

        ConfigUtil.setExecutable("/nowhere/zendeno");
        // The editor's second button runs auto-detect; it starts from an executable path that does
        // not exist.
        findAll(editor.getComponent(), JButton.class).get(1).doClick();
        flushEvents();
        // Flushed twice, so that events queued while the first flush runs are also handled before
        // the check.
        flushEvents();
        // Auto-detect replaced the missing executable with the stub executable.
        assertEquals(STUB_EXECUTABLE.getPath(), ConfigUtil.getExecutable());
    }

    @Test
    public void portThatIsNoNumberIsRefused() {
        portField.setText("88x");
        try {
            // A port that is not a number makes applyTo throw ConfigurationException, and the
            // settings' port stays 8849.
            editor.applyTo(settings);
            fail();
        } catch (ConfigurationException expected) {
        }
        assertEquals(8849, settings.PORT);
    }

    @Test
    public void agentPathIsRebuiltOnlyWhileItHoldsTheBuiltPath() {
        AgentConfigEditor agentEditor = (AgentConfigEditor) editor;
        // The path "/opt/agent" was typed by the user, not built from the platform, so switching
        // to windows keeps it.
        AgentConfigEditor.assignPlatformInfo(agentEditor, new PlatformInfo("windows", "", "", false));
        assertEquals("/opt/agent", pathField.getText());

        pathField.setText("");
        // Once the path is emptied, the editor fills it with a path built from the new platform.
        AgentConfigEditor.assignPlatformInfo(agentEditor, new PlatformInfo("macos", "", "", false));
        String built = pathField.getText();
        AgentConfigEditor.assignPlatformInfo(agentEditor, new PlatformInfo("linux", "", "", true));
        assertEquals(built, pathField.getText());
        // Empty vendor and version are left out of the label: PlatformInfo("linux", "", "", true)
        // gives "linux (64-bit)".
        assertEquals("linux (64-bit)", platformField.getText());
    }
}
