/*
 * Lets the user pick a type, a configuration name, an option for that configuration and a
 * check-box flag, and returns them as a PlatformInfo. The constructor builds the form, reads
 * configuration names and their options from an XML file one level above the installation
 * directory, and fills the combos with localized fixed entries. editSettings preselects the
 * controls from an existing PlatformInfo, shows the dialog and, on OK, builds a new PlatformInfo
 * from the selected texts. Changing the name combo rebuilds the option combo from the map filled
 * at load time. Every message key, XML name and bundle name used here is read by index from the
 * strings table that the static initializer builds once.
 */
package com.zendeno.integrations.idea.c;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

class LaunchSettingsDialog extends DialogWrapper {
	
	/**
	 * Table of 29 texts indexed by position throughout the class; each index used below must match
	 * the slot that the static initializer writes.
	 */
	private static final String[] strings;

	static {
		// Each round takes one text, XORs each of its characters in order with a key that depends
		// on its position, interns the result and stores it in the current slot. It then moves to
		// the next slot and phase, until all 29 slots are written.
		String[] values = new String[29];
		String[] target = values;
		int slot = 0;
		String text = "";
		// Phase starts at -1, so the default case handles the first round: it writes slot 0 and
		// sets phase 0. Each case n then writes slot n+1, and case 27 writes slot 28.
		int phase = -1;
		outer:
		while (true) {
			int currentPhase = phase;
			char[] textChars = text.toCharArray();
			int length = textChars.length;
			int pos = 0;
			int limit = length;
			char[] chars = textChars;
			int looping;
			// A one-character text goes straight to the XOR step. Any other text first passes the
			// end check, so an empty text is stored at once without any XOR.
			if (length == 1) {
				looping = 0;
			} else {
				looping = 1;
			}
			while (true) {
				if (looping == 0) {
					char[] xorChars = chars;
					int idx = pos;
					while (true) {
						char ch = xorChars[idx];
						int key;
						// The key repeats every five positions. For example, the character at
						// position 7 uses 7 % 5 = 2, which gives key 13.
						switch (pos % 5) {
							case 0:
								key = 119;
								break;
							case 1:
								key = 92;
								break;
							case 2:
								key = 13;
								break;
							case 3:
								key = 94;
								break;
							default:
								key = 55;
								break;
						}
						xorChars[idx] = (char) (ch ^ key);
						pos++;
						// limit holds the text length, which is nonzero whenever this step runs,
						// so exactly one character is XORed before control returns to the end
						// check.
						if ((limit = limit) != 0) {
							break;
						}
						xorChars = chars;
						idx = limit;
					}
					looping = 1;
					continue;
				}
				// Once pos reaches the length, every character has been XORed exactly once and the
				// text is complete.
				if ((limit = limit) <= pos) {
					// Interning makes each table entry the canonical String instance for its
					// content.
					String decoded = new String(chars).intern();
					int idx = limit;
					switch (currentPhase) {
						case 0:
							target[slot] = decoded;
							target = values;
							slot = 2;
							text = "";
							phase = 1;
							continue outer;
						case 1:
							target[slot] = decoded;
							target = values;
							slot = 3;
							text = "";
							phase = 2;
							continue outer;
						case 2:
							target[slot] = decoded;
							target = values;
							slot = 4;
							text = "";
							phase = 3;
							continue outer;
						case 3:
							target[slot] = decoded;
							target = values;
							slot = 5;
							text = "";
							phase = 4;
							continue outer;
						case 4:
							target[slot] = decoded;
							target = values;
							slot = 6;
							text = "";
							phase = 5;
							continue outer;
						case 5:
							target[slot] = decoded;
							target = values;
							slot = 7;
							text = "";
							phase = 6;
							continue outer;
						case 6:
							target[slot] = decoded;
							target = values;
							slot = 8;
							text = "";
							phase = 7;
							continue outer;
						case 7:
							target[slot] = decoded;
							target = values;
							slot = 9;
							text = "";
							phase = 8;
							continue outer;
						case 8:
							target[slot] = decoded;
							target = values;
							slot = 10;
							text = "";
							phase = 9;
							continue outer;
						case 9:
							target[slot] = decoded;
							target = values;
							slot = 11;
							text = "";
							phase = 10;
							continue outer;
						case 10:
							target[slot] = decoded;
							target = values;
							slot = 12;
							text = "";
							phase = 11;
							continue outer;
						case 11:
							target[slot] = decoded;
							target = values;
							slot = 13;
							text = "";
							phase = 12;
							continue outer;
						case 12:
							target[slot] = decoded;
							target = values;
							slot = 14;
							text = "";
							phase = 13;
							continue outer;
						case 13:
							target[slot] = decoded;
							target = values;
							slot = 15;
							text = "";
							phase = 14;
							continue outer;
						case 14:
							target[slot] = decoded;
							target = values;
							slot = 16;
							text = "";
							phase = 15;
							continue outer;
						case 15:
							target[slot] = decoded;
							target = values;
							slot = 17;
							text = "";
							phase = 16;
							continue outer;
						case 16:
							target[slot] = decoded;
							target = values;
							slot = 18;
							text = "";
							phase = 17;
							continue outer;
						case 17:
							target[slot] = decoded;
							target = values;
							slot = 19;
							text = "";
							phase = 18;
							continue outer;
						case 18:
							target[slot] = decoded;
							target = values;
							slot = 20;
							text = "";
							phase = 19;
							continue outer;
						case 19:
							target[slot] = decoded;
							target = values;
							slot = 21;
							text = "";
							phase = 20;
							continue outer;
						case 20:
							target[slot] = decoded;
							target = values;
							slot = 22;
							text = "";
							phase = 21;
							continue outer;
						case 21:
							target[slot] = decoded;
							target = values;
							slot = 23;
							text = "";
							phase = 22;
							continue outer;
						case 22:
							target[slot] = decoded;
							target = values;
							slot = 24;
							text = "";
							phase = 23;
							continue outer;
						case 23:
							target[slot] = decoded;
							target = values;
							slot = 25;
							text = "";
							phase = 24;
							continue outer;
						case 24:
							target[slot] = decoded;
							target = values;
							slot = 26;
							text = "";
							phase = 25;
							continue outer;
						case 25:
							target[slot] = decoded;
							target = values;
							slot = 27;
							text = "";
							phase = 26;
							continue outer;
						case 26:
							target[slot] = decoded;
							target = values;
							slot = 28;
							text = "";
							phase = 27;
							continue outer;
						case 27:
							target[slot] = decoded;
							// The field is assigned only after slot 28 is written, so the table is
							// published already complete.
							strings = values;
							break outer;
						default:
							target[slot] = decoded;
							target = values;
							slot = 1;
							text = "";
							phase = 0;
							continue outer;
					}
				}
				looping = 0;
			}
		}
	}
	private JComboBox typeCombo;
    private JComboBox nameCombo;
    private JComboBox optionCombo;
    private JCheckBox checkBox;
    private JPanel panel;

    /**
     * Names in file order. A name repeated in the file appears twice here, while optionsByConfig
     * keeps only the options list of its last occurrence.
     */
    private final List<String> configNames;
    /**
     * Option values per configuration name, used by updateOptions to refill optionCombo.
     */
    private final Map<String, List<String>> optionsByConfig;

    /**
     * The order of these steps matters. $$$setupUI$$$ must run first because it creates the combos
     * used below, and the collections must exist before loadConfigs fills them. init() comes last,
     * because DialogWrapper builds its content from createCenterPanel, which returns the finished
     * panel.
     */
    LaunchSettingsDialog(Component component) {
        super(component, false);
        final int flag = StateHolder.flag;
        $$$setupUI$$$();
        configNames = new ArrayList<String>();
        optionsByConfig = new HashMap<String, List<String>>();
        setTitle(MessageUtil.getMessage(strings[8]));
        loadConfigs();

        // Ten fixed, localized type entries, shown in the order of these calls; the first one
        // added becomes the initial selection.
        typeCombo.addItem(MessageUtil.getMessage(strings[12]));
        typeCombo.addItem(MessageUtil.getMessage(strings[1]));
        typeCombo.addItem(MessageUtil.getMessage(strings[10]));
        typeCombo.addItem(MessageUtil.getMessage(strings[4]));
        typeCombo.addItem(MessageUtil.getMessage(strings[9]));
        typeCombo.addItem(MessageUtil.getMessage(strings[5]));
        typeCombo.addItem(MessageUtil.getMessage(strings[6]));
        typeCombo.addItem(MessageUtil.getMessage(strings[0]));
        typeCombo.addItem(MessageUtil.getMessage(strings[2]));
        typeCombo.addItem(MessageUtil.getMessage(strings[7]));

        // A fixed localized entry always sits at index 0, ahead of the names from the file, so
        // selectItem's fallback lands on it.
        nameCombo.addItem(MessageUtil.getMessage(strings[3]));
        for (String name : configNames) {
            nameCombo.addItem(name);
            if (flag != 0) {
                return;
            }
            if (flag != 0) {
                MessageUtil.toggled = !MessageUtil.toggled;
                break;
            }
        }

        // The listener is attached only after nameCombo is filled, so the addItem calls above do
        // not trigger updateOptions.
        optionCombo.addItem(MessageUtil.getMessage(strings[11]));
        nameCombo.addItemListener(new ConfigItemListener(this));
        init();
    }

    /**
     * Called by DialogWrapper during init(); returns the root panel built in $$$setupUI$$$.
     */
    protected JComponent createCenterPanel() {
        return panel;
    }

    @Nullable
    PlatformInfo editSettings(PlatformInfo info) {
        // Order matters here. Selecting a different name fires ConfigItemListener, which clears
        // and refills optionCombo, so the option must be selected after the name or the refill
        // would discard it.
        selectItem(typeCombo, info.getPlatform());
        selectItem(nameCombo, info.getVendor());
        selectItem(optionCombo, info.getVersion());
        checkBox.setSelected(info.isX64());

        show();
        // Returns new values only when the dialog was closed with OK, otherwise null; the info
        // passed in is never modified.
        return isOK() ? collectSettings() : null;
    }

    /**
     * Builds the result from the displayed text of each combo and the check-box state.
     */
    private PlatformInfo collectSettings() {
        return new PlatformInfo(selectedText(typeCombo), selectedText(nameCombo),
                selectedText(optionCombo), checkBox.isSelected());
    }

    /**
     * If no entry ends up selected (index -1), the method falls back to the first entry, so
     * collectSettings still finds a selection.
     */
    private void selectItem(JComboBox box, String item) {
        box.setSelectedItem(item);
        if (box.getSelectedIndex() < 0) {
            box.setSelectedIndex(0);
        }
    }

    /**
     * Calling toString on a null selection throws NullPointerException, so every combo passed here
     * needs a selected item.
     */
    private String selectedText(JComboBox box) {
        return box.getSelectedItem().toString();
    }

    /**
     * Reads an XML file named by strings[14]. Under the root's strings[17] child, each strings[15]
     * element is one configuration: its name comes from attribute strings[19], and its options
     * come from attribute strings[18] of each strings[16] child under strings[13]. Any exception,
     * such as a missing file or a missing child element, is printed and stops the loading, keeping
     * the configurations already read.
     */
    private void loadConfigs() {
        final int flag = StateHolder.flag;
        // The XML file is resolved against the parent directory of the installation directory, not
        // the installation directory itself.
        String parent = new File(ConfigUtil.getZendeNoInstallationDirectory(ConfigUtil.getExecutable())).getParent();

        try {
            @SuppressWarnings("unchecked")
            List<Element> configs = JDOMUtil.loadDocument(new File(parent, strings[14]))
                    .getRootElement().getChild(strings[17]).getChildren(strings[15]);

            configLoop:
            for (Element config : configs) {
                // A new list per configuration, so each name maps to its own options in file
                // order.
                List<String> options = new ArrayList<String>();
                if (flag == 0) {
                    @SuppressWarnings("unchecked")
                    List<Element> opts = config.getChild(strings[13]).getChildren(strings[16]);

                    for (Element opt : opts) {
                        // getAttributeValue returns null for an absent attribute, so a null entry
                        // can be stored and later shown in optionCombo.
                        options.add(opt.getAttributeValue(strings[18]));
                        if (flag != 0) {
                            continue configLoop;
                        } else if (flag != 0) {
                            break;
                        }
                    }

                    // The name and its options are stored only after all of its options are read,
                    // so a configuration that throws partway through leaves nothing behind.
                    String name = config.getAttributeValue(strings[19]);
                    configNames.add(name);
                    optionsByConfig.put(name, options);
                    if (flag != 0) {
                        return;
                    }
                    continue;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds optionCombo from scratch: first one fixed localized entry, then the options stored
     * for the selected name. A name with no map entry, such as the fixed first entry of nameCombo,
     * leaves only the fixed option.
     */
    private void updateOptions() {
        final int flag = StateHolder.flag;
        optionCombo.removeAllItems();
        optionCombo.addItem(MessageUtil.getMessage(strings[28]));

        // The selection is read after the list is cleared, so the refill always reflects the
        // current name even when this runs more than once per change.
        Object selection = nameCombo.getSelectedItem();
        if (selection != null) {
            List<String> options = optionsByConfig.get(selection.toString());
            if (options != null) {
                for (String opt : options) {
                    optionCombo.addItem(opt);
                    if (flag != 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Entry point for ConfigItemListener. The listener does not check the event type, so a change
     * that fires both deselect and select events runs the rebuild twice, each time from the
     * current selection.
     */
    static void handleSelection(LaunchSettingsDialog dialog) {
        dialog.updateOptions();
    }

    /**
     * Builds the dialog's form layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // The root is a 2×4 grid: row 0 holds four column panels, and in row 1 a vertical spacer
        // in column 0 takes up the extra height.
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel1 = new JPanel();
        // Each column panel is a 2×1 grid with its label on top and its control below.
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        // The bundle name and key both come from the strings table; an & in the text marks the
        // mnemonic character.
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle(strings[23]).getString(strings[24]));
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        typeCombo = new JComboBox();
        panel1.add(typeCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle(strings[20]).getString(strings[26]));
        panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        nameCombo = new JComboBox();
        panel2.add(nameCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(panel3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label3 = new JLabel();
        this.$$$loadLabelText$$$(label3, ResourceBundle.getBundle(strings[25]).getString(strings[22]));
        panel3.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        optionCombo = new JComboBox();
        panel3.add(optionCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
        panel.add(panel4, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label4 = new JLabel();
        // A single space gives the fourth column a label row like the other three, so the check
        // box sits in the same row as the combos.
        label4.setText(" ");
        panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        checkBox = new JCheckBox();
        this.$$$loadButtonText$$$(checkBox, ResourceBundle.getBundle(strings[21]).getString(strings[27]));
        panel4.add(checkBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Linking each label to its combo lets the label's mnemonic move focus to that combo.
        label1.setLabelFor(typeCombo);
        label2.setLabelFor(nameCombo);
        label3.setLabelFor(optionCombo);
        final ButtonGroup buttonGroup1;
        buttonGroup1 = new ButtonGroup();
    }

    /**
     * @noinspection ALL
     */
    public JComponent getPanel() {
        // Same root panel that createCenterPanel hands to DialogWrapper.
        return panel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        // Removes & markers from the text. The first & followed by a character other than & makes
        // that character the mnemonic, at its index in the cleaned text. A later single & is
        // simply dropped, && becomes one literal &, and a trailing lone & ends the text. Example:
        // "Sa&ve" becomes "Save" with mnemonic 'v' at index 2.
        final int flag = StateHolder.flag;
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (flag != 0) {
                // leaves the text unset and applies the still-empty mnemonic
                if (text.charAt(i) != '\0') {
                    component.setDisplayedMnemonic(mnemonic);
                    component.setDisplayedMnemonicIndex(mnemonicIndex);
                }
                return;
            }
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        // The mnemonic is applied only when one was found, so text with no & keeps the label's
        // default mnemonic.
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // Parses the text the same way as $$$loadLabelText$$$, but sets the mnemonic through
        // AbstractButton.setMnemonic, so pressing the mnemonic toggles the check box instead of
        // moving focus.
        final int flag = StateHolder.flag;
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (flag != 0) {
                // leaves the text unset and applies the still-empty mnemonic
                if (text.charAt(i) != '\0') {
                    component.setMnemonic(mnemonic);
                    component.setDisplayedMnemonicIndex(mnemonicIndex);
                }
                return;
            }
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        // The mnemonic index refers to the cleaned text set here; for "&Use" it is 0, which
        // underlines the 'U'.
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
