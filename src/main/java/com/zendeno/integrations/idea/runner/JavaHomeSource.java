/*
 * Contract for a source that reports a Java home path and whether it is valid.
 */
package com.zendeno.integrations.idea.runner;

public interface JavaHomeSource {
    boolean isValid();

    String getPath();
}
