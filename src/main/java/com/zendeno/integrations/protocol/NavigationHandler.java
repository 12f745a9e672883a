package com.zendeno.integrations.protocol;

/**
 * Opens the source that the profiler asks for.
 */
public interface NavigationHandler {
    boolean navigateTo(NavigationRequest request);
}
