package com.ironsource.adqualitysdk.sdk.core;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

public final class TouchPositionTask extends BaseTask {

    public final MotionEvent event;

    public final TouchTracker tracker;

    public TouchPositionTask(TouchTracker touchTracker, MotionEvent motionEvent) {
        super();
        tracker = touchTracker;
        event = motionEvent;
    }

    @Override
    public void execute() {
        try {
            int i = Math.round(event.getRawX());
            int j = Math.round(event.getRawY());

            // Only touches inside the configured bounds are recorded
            if (i >= 0 && j >= 0 && i <= ConfigParser.parse(ConfigKeys.getConfig(), false).optInt(ConfigKeys.KEY_MAX_X) && j <= ConfigParser.parse(ConfigKeys.getConfig(), false).optInt(ConfigKeys.KEY_MAX_Y)) {
                TouchPoint touchPoint = new TouchPoint(i, j, Calendar.getInstance().getTimeInMillis(), SystemClock.elapsedRealtime());

                synchronized (tracker) {
                    tracker.point = touchPoint;
                }
            } else {
                Logger.warn(StringFog.decrypt("",
                        ""), StringFog.decrypt("",
                        "") + i + StringFog.decrypt("", "") + j + StringFog.decrypt("", ""));
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(StringFog.decrypt("",
                    ""), StringFog.decrypt("",
                    ""), throwable, false);
        }
    }
}
