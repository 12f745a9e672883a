package com.zendeno.integrations.protocol;

/**
 * Shows an error to the user; the library's caller hands it in.
 */
public interface ZendeNoErrorHandler {
    void showError(String message, Throwable cause);
}
