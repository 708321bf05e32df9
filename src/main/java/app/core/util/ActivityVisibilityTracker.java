/*
 * Reports when the app gains or loses visible activities by calling the subclass hooks
 * onForeground and onBackground once per transition. Lifecycle callbacks keep a weak map of
 * activities from creation or start until stop, and the isForeground flag remembers the last
 * reported state. Foreground is decided at once, when an activity is created or started while the
 * map is empty. Background is only checked later, on a task posted to TaskRunner after a
 * screen-off broadcast or a high enough trim-memory level. The constructor registers both the
 * lifecycle callbacks and the receiver, so tracking starts at construction.
 */
package app.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.support.TaskRunner;
import logging.Logger;

import java.util.WeakHashMap;

public abstract class ActivityVisibilityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String logTag = "b";
    /**
     * Starts false, so the first created or started activity reports foreground, and each hook
     * fires only when the flag actually flips.
     */
    private boolean isForeground = false;
    /**
     * Only emptiness of this map is ever tested; the stored state strings are written but not
     * read. Keys are held weakly, so a collected activity drops out on its own.
     */
    private final WeakHashMap activityStates = new WeakHashMap();

    class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityVisibilityTracker.dispatchScreenOff(ActivityVisibilityTracker.this);
        }
    }

    public ActivityVisibilityTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ScreenOffReceiver receiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The three-argument overload with an export flag exists only from TIRAMISU (API 33), so
        // older releases use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    /**
     * Screen-off leaves the map unchanged; it only schedules checkBackground on TaskRunner.
     */
    static void dispatchScreenOff(ActivityVisibilityTracker tracker) {
        tracker.postVisibilityCheck();
    }

    private void postVisibilityCheck() {
        TaskRunner.execute(() -> checkBackground());
    }

    private void notifyForeground() {
        // Runs before the activity is put into the map, so an empty map means no other activity is
        // tracked. Example: first activity created, map empty and flag false, so onForeground
        // fires; its following onActivityStarted sees one entry and does nothing.
        if (activityStates.isEmpty() && !isForeground) {
            isForeground = true;
            onForeground();
        }
    }

    private void checkBackground() {
        // Example: after the last activity stopped, the map is empty and the flag true, so the
        // next screen-off or trim check calls onBackground once and clears the flag.
        if (activityStates.isEmpty() && isForeground) {
            isForeground = false;
            onBackground();
        }
    }

    protected abstract void onForeground();

    protected abstract void onBackground();

    public void handleTrimMemory(int level) {
        Logger.debug(logTag, "onTrimMemory %s", level);
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, so this and every higher level
        // schedule a background check; lower levels only log.
        if (level >= 20) {
            postVisibilityCheck();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(logTag, "onActivityCreated %s", activity.getLocalClassName());
        ActivityVisibilityTracker.this.notifyForeground();
        activityStates.put(activity, "created");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(logTag, "onActivityDestroyed %s", activity.getLocalClassName());
        // A stopped activity has already left the map, so an entry here means onActivityStopped
        // was not seen for it; removing it keeps the emptiness test accurate.
        if (activityStates.containsKey(activity)) {
            Logger.info(logTag, "Destroyed activity present in activityLifecycleMap!?");
            activityStates.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(logTag, "onActivityPaused %s", activity.getLocalClassName());
        // A paused activity stays in the map and still counts as visible until it stops.
        activityStates.put(activity, "paused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(logTag, "onActivityResumed %s", activity.getLocalClassName());
        activityStates.put(activity, "resumed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug(logTag, "onActivitySaveInstanceState %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug(logTag, "onActivityStarted %s", activity.getLocalClassName());
        ActivityVisibilityTracker.this.notifyForeground();
        activityStates.put(activity, "started");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug(logTag, "onActivityStopped %s", activity.getLocalClassName());
        // Emptying the map here does not report background; that waits for the next screen-off or
        // trim-memory check.
        activityStates.remove(activity);
    }
}
