// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Frame;
import java.awt.Window;

public class WindowManager {
    private static final WindowManager instance = new WindowManager();

    public static WindowManager getInstance() {
        return instance;
    }

    /**
     * The host's frame: the first frame on screen, or null when none is.
     */
    public Window suggestParentWindow(Project project) {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }
}
