package com.obvitix.transitia;

/**
 * The build constants the Android build would generate for this application.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.obvitix.transitia";
    public static final boolean DEBUG = false;
}
