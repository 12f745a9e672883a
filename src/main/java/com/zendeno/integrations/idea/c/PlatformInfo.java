/*
 * Holds an unchanging platform, vendor, version and 64-bit flag, built by
 * AgentSettings.getPlatformInfo; getLabel joins them for display.
 */
package com.zendeno.integrations.idea.c;

/**
 * The platform the agent runs on.
 */
class PlatformInfo {
    private final String platform;
    private final String vendor;
    private final String version;
    private final boolean x64;

    PlatformInfo(String platform, String vendor, String version, boolean x64) {
        this.platform = platform;
        this.vendor = vendor;
        this.version = version;
        this.x64 = x64;
    }

    String getPlatform() {
        return platform;
    }

    String getVendor() {
        return vendor;
    }

    String getVersion() {
        return version;
    }

    boolean isX64() {
        return x64;
    }

    /**
     * The non-empty values in one line, marked when 64-bit.
     */
    String getLabel() {
        StringBuilder label = new StringBuilder();
        for (String value : new String[] {platform, vendor, version}) {
            // Each value must be non-null for isEmpty; empty values are skipped, so no double
            // spaces appear.
            if (!value.isEmpty()) {
                label.append(label.length() > 0 ? " " : "").append(value);
            }
        }
        // Platform "linux", an empty vendor, version "11" and x64 true give "linux 11 (64-bit)";
        // all three empty with x64 give " (64-bit)".
        return x64 ? label.append(" (64-bit)").toString() : label.toString();
    }
}
