package com.zendeno.integrations.idea.util;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;

import java.io.File;

import javax.swing.JComponent;

public class JvmBrowser {

    /**
     * Lets the user pick the profiler's executable and stores it, unless cancelled.
     */
    public static void show(Project project, JComponent parent) {
        File executable = ConfigUtil.chooseExecutable(ConfigUtil.getExecutable(), parent);
        if (executable != null) {
            ConfigUtil.setExecutable(executable.getPath());
        }
    }
}
