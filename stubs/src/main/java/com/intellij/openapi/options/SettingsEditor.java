// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<T> {
    private JComponent component;

    protected abstract void resetEditorFrom(T settings);

    protected abstract void applyEditorTo(T settings) throws ConfigurationException;

    protected abstract JComponent createEditor();

    protected abstract void disposeEditor();

    public void resetFrom(T settings) {
        resetEditorFrom(settings);
    }

    public void applyTo(T settings) throws ConfigurationException {
        applyEditorTo(settings);
    }

    public JComponent getComponent() {
        if (component == null) {
            component = createEditor();
        }
        return component;
    }
}
