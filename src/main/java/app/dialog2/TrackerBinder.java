/*
 * Sets a FanWallFragment's analyticsLogger field directly to the given tracker.
 */
package app.dialog2;

import app.analytics.Analytics;

public abstract class TrackerBinder {
    public static void setTracker(FanWallFragment fragment, Analytics tracker) {
        fragment.analyticsLogger = tracker;
    }
}
