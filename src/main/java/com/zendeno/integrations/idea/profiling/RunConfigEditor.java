/*
 * Settings editor for profiler run settings. The constructor builds a grid form with a JVM folder
 * field, a window checkbox and a browse button, then wires the field to a folders-only chooser and
 * the button to a BrowseListener. resetEditorFrom copies the resolved Java home and WINDOW flag
 * into the form. applyEditorTo writes the field text and checkbox state back without validation,
 * leaving that to ProfilerRunner.checkConfiguration. Chooser texts, bundle names, keys and the
 * icon path all come from a sixteen-entry string table filled by the static initializer.
 */
package com.zendeno.integrations.idea.profiling;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.util.Messages;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class RunConfigEditor extends SettingsEditor<ProfilerRunSettings> {

	/**
	 * Sixteen strings, filled once by the static initializer and read by index as chooser texts,
	 * resource bundle names and keys, and the browse icon path.
	 */
	private static final String[] strings;
	// Decodes the string table.
	static {
		// Same procedure as the ProfilerRunner table, with its own five position-cycled XOR keys
		// and more switch arms: states -1 to 13 store slots 0 to 14 and advance, and state 14
		// stores slot 15 and publishes the table.
		String decoded;
		String[] table = new String[16];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int state = -1;
		L1: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int pos = 0;
			int length = chars.length;
			char[] buffer = chars;
			int count = chars.length;
			int mode;
			if (count == 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				int key;
				int targetSlot;
				int cursor;
				int limit;
				char ch;
				if (mode == 0) {
					limit = length;
					cursor = pos;
					while (true) {
						ch = buffer[cursor];
						switch (pos % 5) {
						case 0:
							key = 35;
							break;
						case 1:
							key = 6;
							break;
						case 2:
							key = 97;
							break;
						case 3:
							key = 93;
							break;
						default:
							key = 37;
						}
						buffer[cursor] = (char) (ch ^ key);
						pos++;
						if ((length = limit) != 0) {
							break;
						}
						limit = length;
						cursor = pos;
					}
					mode = 1;
					continue;
				}
				if ((limit = length) <= pos) {
					decoded = new String(buffer).intern();
					switch (current) {
					default:
						targetSlot = slot;
						cursor = 1;
						break;
					case 0:
						targetSlot = slot;
						cursor = 2;
						break;
					case 1:
						targetSlot = slot;
						cursor = 3;
						break;
					case 2:
						targetSlot = slot;
						cursor = 4;
						break;
					case 3:
						targetSlot = slot;
						cursor = 5;
						break;
					case 4:
						targetSlot = slot;
						cursor = 6;
						break;
					case 5:
						targetSlot = slot;
						cursor = 7;
						break;
					case 6:
						targetSlot = slot;
						cursor = 8;
						break;
					case 7:
						targetSlot = slot;
						cursor = 9;
						break;
					case 8:
						targetSlot = slot;
						cursor = 10;
						break;
					case 9:
						targetSlot = slot;
						cursor = 11;
						break;
					case 10:
						targetSlot = slot;
						cursor = 12;
						break;
					case 11:
						targetSlot = slot;
						cursor = 13;
						break;
					case 12:
						targetSlot = slot;
						cursor = 14;
						break;
					case 13:
						targetSlot = slot;
						cursor = 15;
						break;
					case 14:
						target[slot] = decoded;
						strings = table;
						break L1;
					}
					target[targetSlot] = decoded;
					target = table;
					slot = cursor;
					encoded = "";
					state = cursor - 1;
					continue L1;
				}
				mode = 0;
			}
		}
	};
	
    /**
     * Handed to BrowseListener for the executable browser and to getJavaHome when the form is
     * reset from settings.
     */
    @NotNull private final Project project;
    /**
     * Created by buildPanel, so these stay null until the constructor has called it.
     */
    private TextFieldWithBrowseButton jvmField;
    private JCheckBox windowCheckBox;
    private JButton browseButton;
    private JPanel panel;

    RunConfigEditor(@NotNull Project project) {
        this.project = project;
        // buildPanel must run before the wiring below, since it creates jvmField and browseButton;
        // reversing the order would throw a NullPointerException.
        buildPanel();
        // The flags select files, folders, jars, jars as files, jar contents and multiple entries
        // in that order, so only a single folder can be chosen.
        FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false);
        // Chooser title is table entry 0 formatted with no arguments, its description is entry 3,
        // and no project is given to the chooser.
        jvmField.addBrowseFolderListener(Messages.format(strings[0], new Object[0]), Messages.get(strings[3]), null, descriptor);

        browseButton.addActionListener(new BrowseListener(this, project));
        if (ProfilerRunner.enabled) {
            Messages.flag = !Messages.flag;
        }
    }

    @Override
    protected void resetEditorFrom(ProfilerRunSettings settings) {
        // No SDK is passed, so the field shows whatever getJavaHome resolves from the settings and
        // project alone.
        JavaHomeOption option = settings.getJavaHome(null, project);
        jvmField.setText(option.getValue());
        windowCheckBox.setSelected(settings.WINDOW);
    }

    @Override
    protected void applyEditorTo(ProfilerRunSettings settings) throws ConfigurationException {
        // Stored as typed, even when empty or not a Java home.
        settings.JVM = jvmField.getText();
        settings.WINDOW = windowCheckBox.isSelected();
    }

    @NotNull
    protected JComponent createEditor() {
        return panel;
    }

    protected void disposeEditor() {

    }

    /**
     * @noinspection ALL
     */
    static JPanel getPanel(RunConfigEditor runConfigEditor) {
        return runConfigEditor.panel;
    }

    /**
     * Creates the form components and lays them out.
     *
     * @noinspection ALL
     */
    private void buildPanel() {
        panel = new JPanel();
        // Three rows by four columns with 5-pixel insets. Row 0 holds the label and the JVM field
        // across columns 1 to 3. Row 1 holds the checkbox, a growing spacer and the browse button
        // at the right. Row 2 holds only a vertical spacer that takes spare height.
        panel.setLayout(new GridLayoutManager(3, 4, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final JLabel label = new JLabel();
        // Text comes from bundle entry 9 under key entry 15; a missing bundle or key throws
        // MissingResourceException and aborts construction.
        this.$$$loadLabelText$$$(label, ResourceBundle.getBundle(strings[9]).getString(strings[15]));
        panel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        jvmField = new TextFieldWithBrowseButton();
        // Preferred width 150 with default height; it grows horizontally to fill the spanned
        // columns.
        panel.add(jvmField, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        windowCheckBox = new JCheckBox();
        this.$$$loadButtonText$$$(windowCheckBox, ResourceBundle.getBundle(strings[10]).getString(strings[14]));
        panel.add(windowCheckBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel.add(spacer2, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        browseButton = new JButton();
        // getResource returns null when the icon path is absent, and ImageIcon then throws, so the
        // icon must be on the class path.
        browseButton.setIcon(new ImageIcon(getClass().getResource(strings[11])));
        this.$$$loadButtonText$$$(browseButton, ResourceBundle.getBundle(strings[13]).getString(strings[12]));
        panel.add(browseButton, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Ties the label to the field so that the label's mnemonic moves focus to the JVM field.
        label.setLabelFor(jvmField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent getComponent() {
        return panel;
    }

    // Sets the label text; the character after the first single '&' becomes the mnemonic.
    private void $$$loadLabelText$$$(JLabel jLabel, String text) {
        boolean enabled = ProfilerRunner.enabled;
        StringBuffer stringBuffer = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        char ch;
        int i = 0;
        do {
            if (i < text.length()) {
                ch = text.charAt(i);
                if (enabled) {
                    break;
                }
                // Worked example: "Save &As" becomes "Save As" with mnemonic 'A' at index 5, the
                // buffer length when the '&' is met. "&&" skips the first '&' and appends the
                // second, giving one literal '&'.
                if (ch == '&') {
                    // A trailing '&' has nothing after it, so the text built so far is applied and
                    // parsing stops.
                    if (++i != text.length()) {
                        // Only the first single '&' sets the mnemonic; later ones are dropped from
                        // the text while the character after each is still appended.
                        if (!haveMnemonic && text.charAt(i) != '&') {
                            haveMnemonic = true;
                            mnemonic = text.charAt(i);
                            mnemonicIndex = stringBuffer.length();
                        }
                    } else {
                        jLabel.setText(stringBuffer.toString());
                        // ch is reused as a flag, 1 when a mnemonic was found, for the check after
                        // the loop.
                        ch = (char) (haveMnemonic ? 1 : 0);
                        break;
                    }
                }
            } else {
                jLabel.setText(stringBuffer.toString());
                ch = (char) (haveMnemonic ? 1 : 0);
                break;
            }
            stringBuffer.append(text.charAt(i));
            i++;
        } while (!enabled);
        if (ch != 0) {
            jLabel.setDisplayedMnemonic(mnemonic);
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // Sets the button text; the character after the first single '&' becomes the mnemonic.
    private void $$$loadButtonText$$$(AbstractButton abstractButton, String text) {
        boolean enabled = ProfilerRunner.enabled;
        StringBuffer stringBuffer = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        char ch;
        int i = 0;
        while (true) {
            if (i < text.length()) {
                ch = text.charAt(i);
                if (enabled) {
                    break;
                }
                // Same parsing as the label version; "&Browse" becomes "Browse" with mnemonic 'B'
                // at index 0.
                if (ch == '&') {
                    if (++i != text.length()) {
                        if (!haveMnemonic && text.charAt(i) != '&') {
                            haveMnemonic = true;
                            mnemonic = text.charAt(i);
                            mnemonicIndex = stringBuffer.length();
                        }
                    } else {
                        abstractButton.setText(stringBuffer.toString());
                        ch = (char) (haveMnemonic ? 1 : 0);
                        break;
                    }
                }
            } else {
                abstractButton.setText(stringBuffer.toString());
                ch = (char) (haveMnemonic ? 1 : 0);
                break;
            }
            stringBuffer.append(text.charAt(i));
            i++;
            if (!enabled) {
                continue;
            }
            break;
        }
        if (ch != 0) {
            // Buttons take setMnemonic where labels take setDisplayedMnemonic; the index then
            // fixes which occurrence of the character is underlined.
            abstractButton.setMnemonic(mnemonic);
            abstractButton.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
