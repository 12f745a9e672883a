package com.zendeno.integrations.idea.util;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;

import javax.swing.JComponent;

public class ExecutableBrowser {

    public static void show(Project project, JComponent parent) {
        choose(ConfigUtil.getExecutable(), parent);
    }

    /**
     * Lets the user pick the profiler's executable, starting at initialPath, and stores it, unless cancelled.
     */
    static void choose(String initialPath, JComponent parent) {
        File executable = ConfigUtil.chooseExecutable(initialPath, parent);
        if (executable != null) {
            ConfigUtil.setExecutable(executable.getPath());
        }
    }
}
