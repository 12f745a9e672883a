// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a browse button beside it.
 */
public class TextFieldWithBrowseButton extends JPanel {
    private final JTextField textField = new JTextField();
    private final JButton button = new JButton("...");

    public TextFieldWithBrowseButton() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public void addActionListener(ActionListener listener) {
        button.addActionListener(listener);
    }

    public void setEditable(boolean editable) {
        textField.setEditable(editable);
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public String getText() {
        return textField.getText();
    }

    /**
     * The button opens a chooser on the field's path; the path chosen goes into the field.
     */
    public void addBrowseFolderListener(final String title, String description, Project project,
                                        final FileChooserDescriptor descriptor) {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JFileChooser chooser = new JFileChooser(getText());
                chooser.setDialogTitle(title);
                if (descriptor.isChooseFolders()) {
                    chooser.setFileSelectionMode(descriptor.isChooseFiles()
                            ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
                }
                if (chooser.showOpenDialog(TextFieldWithBrowseButton.this) == JFileChooser.APPROVE_OPTION) {
                    setText(chooser.getSelectedFile().getPath());
                }
            }
        });
    }
}
