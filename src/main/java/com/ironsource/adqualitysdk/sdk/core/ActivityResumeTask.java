package com.ironsource.adqualitysdk.sdk.core;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityResumeTask extends BaseTask {
    public final SessionTracker host;
    public final Activity activity;

    public ActivityResumeTask(SessionTracker host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (SessionTracker.shouldTrack(host, activity)) {
            EventBus.post(new ResumeEvent(this));
            host.paused = false;
            host.resumed = true;
            if ((!host.started || host.pendingSend) &&
                    !activity.isFinishing()) {
                String activityId = Integer.toHexString(activity.hashCode());
                if (!host.started) {
                    host.started = true;
                    host.track(new JSONObject(), activity, activityId);
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put(EventKeys.IS_RESUMED, true);
                    } catch (JSONException e) {
                        Logger.error(SessionTracker.TAG,
                                StringFog.decrypt("", "")
                                + e.getLocalizedMessage());
                    }
                    host.track(object, activity, activityId);
                }
            }
            host.pendingSend = false;
        }
    }
}
