package com.zendeno.integrations.idea.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The plug-in's messages.
 */
public class Messages {
    // the root bundle (.properties), the one the forms read
    private static final String BUNDLE = "";

    public static boolean flag;

    public static String get(String key) {
        return ResourceBundle.getBundle(BUNDLE).getString(key);
    }

    public static String format(String key, Object[] params) {
        return MessageFormat.format(get(key), params);
    }
}
