/*
 * Holds three process-wide flags behind class-level synchronized accessors. Only test mode has a
 * setter, so initialized and loggingEnabled always read false.
 */
package aps.bridge;

public abstract class SdkFlags {
    private static boolean initialized;
    private static boolean testModeEnabled;
    private static boolean loggingEnabled;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static synchronized boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public static synchronized void setTestModeEnabled(boolean enabled) {
        testModeEnabled = enabled;
    }
}
