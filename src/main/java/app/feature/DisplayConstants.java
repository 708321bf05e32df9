/*
 * Holds two writable static timings: an int delay and a long timeout in milliseconds.
 */
package app.feature;

public abstract class DisplayConstants {
    public static int defaultDelay = 180;
    public static long timeoutMillis = 700L;
}
