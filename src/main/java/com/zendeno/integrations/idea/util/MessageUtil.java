/*
 * Looks up a message text by key through Messages.get.
 */
package com.zendeno.integrations.idea.util;

public class MessageUtil {
    public static boolean toggled;

    public static String getMessage(String key) {
        return Messages.get(key);
    }
}
