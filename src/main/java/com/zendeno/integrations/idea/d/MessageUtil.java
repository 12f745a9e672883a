/*
 * Looks up a message by key through the util package's Messages and formats it with params as the
 * arguments.
 */
package com.zendeno.integrations.idea.d;

import com.zendeno.integrations.idea.util.Messages;

public class MessageUtil {
    public static boolean enabled;

    public static String getString(String key, Object... params) {
        return Messages.format(key, params);
    }
}
