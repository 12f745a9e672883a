package com.zendeno.integrations;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;

/**
 * Drives Swing windows from tests.
 */
public class SwingTestSupport {

    /** The profiler installation placeholder that auto-detect finds through PATH. */
    public static final File STUB_EXECUTABLE = new File("stubs/zendeno8/bin/zendeno").getAbsoluteFile();

    /** The components of a type below root, in layout order. */
    public static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    public static AbstractButton button(Container root, String text) {
        for (AbstractButton button : findAll(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Once a dialog shows, runs action on it on the event thread, after the events its showing queued
     * (an option pane resets its value when it is shown).
     */
    public static void whenDialogShows(final Consumer<JDialog> action) {
        new Timer(50, event -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    ((Timer) event.getSource()).stop();
                    EventQueue.invokeLater(() -> action.accept((JDialog) window));
                    return;
                }
            }
        }).start();
    }

    /** Waits until the event thread has run what was queued so far. */
    public static void flushEvents() throws Exception {
        EventQueue.invokeAndWait(() -> {
        });
    }

    /** What runnable prints to standard output, after the event thread ran what it queued. */
    public static String printed(Runnable runnable) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            runnable.run();
            flushEvents();
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }
}
