package com.zendeno.integrations.idea.c;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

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
import javax.swing.JTextField;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import com.zendeno.integrations.idea.d.MessageUtil;

class AgentConfigEditor extends SettingsEditor<AgentSettings> {
    private JPanel mainPanel;
    private TextFieldWithBrowseButton browseField;
    private JTextField pathField;
    private JTextField portField;
    private JCheckBox windowCheckBox;
    private JButton autoDetectButton;
    private PlatformInfo platformInfo;
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] arrstring = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            arrstring[i] = decode(encoded[i]);
        }
        strings = arrstring;
    }

    // strings are stored XOR-encoded with a five-character repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    AgentConfigEditor(@NotNull Project project) {
        super();
        this.initComponents();
        this.browseField.addActionListener(new BrowseListener(this));
        this.autoDetectButton.addActionListener(new DetectListener(this, project));
    }

    @Override
    protected void resetEditorFrom(AgentSettings agentSettings) {
        this.pathField.setText(agentSettings.PATH);
        this.windowCheckBox.setSelected(agentSettings.WINDOW);
        this.portField.setText(String.valueOf(agentSettings.PORT));
        this.setPlatformInfo(agentSettings.getPlatformInfo());
    }

    @Override
    protected void applyEditorTo(AgentSettings agentSettings) throws ConfigurationException {
        int mode = RuntimeFlags.mode;
        agentSettings.PLATFORM = this.platformInfo.getPlatform();
        agentSettings.VENDOR = this.platformInfo.getVendor();
        agentSettings.VERSION = this.platformInfo.getVersion();
        agentSettings.X64 = this.platformInfo.isX64();
        agentSettings.PATH = this.pathField.getText();
        agentSettings.WINDOW = this.windowCheckBox.isSelected();
        try {
            agentSettings.PORT = Integer.parseInt(this.portField.getText());
        }
        catch (NumberFormatException e) {
            throw new ConfigurationException(MessageUtil.getString(strings[15], this.portField.getText()));
        }
        if (MessageUtil.enabled) {
            mode++;
            RuntimeFlags.mode = mode;
        }
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        return this.mainPanel;
    }

    @Override
    protected void disposeEditor() {
    }

    private void setPlatformInfo(PlatformInfo platformInfo) {
        if (platformInfo == null) {
            return;
        }
        String previousPath = null;
        if (this.platformInfo != null) {
            previousPath = AgentConfigEditor.buildAgentPath(this.platformInfo);
        }
        this.platformInfo = platformInfo;
        this.browseField.setText(platformInfo.getLabel());
        if (this.pathField.getText().isEmpty() || this.pathField.getText().equals(previousPath)) {
            this.pathField.setText(AgentConfigEditor.buildAgentPath(platformInfo));
        }
    }

    @NonNls
    private static String buildAgentPath(PlatformInfo platformInfo) {
        String path = null;
        if (MessageUtil.getString(strings[16]).equals(platformInfo.getPlatform())) {
            path = strings[18];
            if (platformInfo.isX64()) {
                path = path + strings[21];
                if (RuntimeFlags.mode != 0) {
                    path = null;
                }
            }
        }
        if (path == null) {
            path = MessageUtil.getString(strings[20]).equals(platformInfo.getPlatform()) ? strings[22] : strings[17];
        }
        return path + strings[19];
    }

    static PlatformInfo getPlatformInfo(AgentConfigEditor agentConfigEditor) {
        return agentConfigEditor.platformInfo;
    }

    static JPanel getPanelOf(AgentConfigEditor agentConfigEditor) {
        return agentConfigEditor.mainPanel;
    }

    static void assignPlatformInfo(AgentConfigEditor agentConfigEditor, PlatformInfo platformInfo) {
        agentConfigEditor.setPlatformInfo(platformInfo);
    }

    private void initComponents() {
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new GridLayoutManager(5, 4, new Insets(5, 5, 5, 5), -1, -1, false, false));
        JLabel jLabel = new JLabel();
        this.setLabelMnemonicText(jLabel, ResourceBundle.getBundle(strings[10]).getString(strings[9]));
        this.mainPanel.add(jLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.browseField = new TextFieldWithBrowseButton();
        this.browseField.setEditable(false);
        this.mainPanel.add(this.browseField, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel jLabel2 = new JLabel();
        this.setLabelMnemonicText(jLabel2, ResourceBundle.getBundle(strings[12]).getString(strings[6]));
        this.mainPanel.add(jLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.pathField = new JTextField();
        this.mainPanel.add(this.pathField, new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel jLabel3 = new JLabel();
        this.setLabelMnemonicText(jLabel3, ResourceBundle.getBundle(strings[8]).getString(strings[11]));
        this.mainPanel.add(jLabel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.portField = new JTextField();
        this.mainPanel.add(this.portField, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        this.windowCheckBox = new JCheckBox();
        this.setButtonMnemonicText(this.windowCheckBox, ResourceBundle.getBundle(strings[13]).getString(strings[7]));
        this.mainPanel.add(this.windowCheckBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        this.mainPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        this.mainPanel.add(new Spacer(), new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        this.autoDetectButton = new JButton();
        this.setButtonMnemonicText(this.autoDetectButton, ResourceBundle.getBundle(strings[5]).getString(strings[14]));
        this.autoDetectButton.setIcon(new ImageIcon(this.getClass().getResource(strings[4])));
        this.mainPanel.add(this.autoDetectButton, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        jLabel.setLabelFor(this.browseField);
        jLabel2.setLabelFor(this.pathField);
        jLabel3.setLabelFor(this.portField);
    }

    public JComponent getPanel() {
        return this.mainPanel;
    }

    // '&' marks the mnemonic character, "&&" stands for a literal ampersand
    private void setLabelMnemonicText(JLabel jLabel, String text) {
        int mode = RuntimeFlags.mode;
        StringBuffer stringBuffer = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        int i = 0;
        boolean showMnemonic;
        scan:
        {
            while (i < text.length()) {
                char ch = text.charAt(i);
                if (mode != 0) {
                    // the text is left unchanged in this mode
                    showMnemonic = ch != '\u0000';
                    break scan;
                }
                if (ch == '&') {
                    ++i;
                    if (i == text.length()) break;
                    if (!haveMnemonic && text.charAt(i) != '&') {
                        haveMnemonic = true;
                        mnemonic = text.charAt(i);
                        mnemonicIndex = stringBuffer.length();
                    }
                }
                stringBuffer.append(text.charAt(i));
                ++i;
            }
            jLabel.setText(stringBuffer.toString());
            showMnemonic = haveMnemonic;
        }
        if (showMnemonic) {
            jLabel.setDisplayedMnemonic(mnemonic);
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    private void setButtonMnemonicText(AbstractButton abstractButton, String text) {
        int mode = RuntimeFlags.mode;
        StringBuffer stringBuffer = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        int i = 0;
        boolean showMnemonic;
        scan:
        {
            while (i < text.length()) {
                char ch = text.charAt(i);
                if (mode != 0) {
                    // the text is left unchanged in this mode
                    showMnemonic = ch != '\u0000';
                    break scan;
                }
                if (ch == '&') {
                    ++i;
                    if (i == text.length()) break;
                    if (!haveMnemonic && text.charAt(i) != '&') {
                        haveMnemonic = true;
                        mnemonic = text.charAt(i);
                        mnemonicIndex = stringBuffer.length();
                    }
                }
                stringBuffer.append(text.charAt(i));
                ++i;
            }
            abstractButton.setText(stringBuffer.toString());
            showMnemonic = haveMnemonic;
        }
        if (showMnemonic) {
            abstractButton.setMnemonic(mnemonic);
            abstractButton.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
