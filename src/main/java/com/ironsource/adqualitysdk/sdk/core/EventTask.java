package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventTask extends BaseTask {
    public final EventSession session;
    public final String eventName;
    public final JSONObject eventData;
    public final JSONObject extraData;
    public final boolean cacheEnabled;
    public final EventCallback callback;

    public EventTask(EventSession session, String eventName, JSONObject eventData, JSONObject extraData, boolean cacheEnabled, EventCallback callback) {
        this.session = session;
        this.eventName = eventName;
        this.eventData = eventData;
        this.extraData = extraData;
        this.cacheEnabled = cacheEnabled;
        this.callback = callback;
    }

    @Override
    public final void perform() throws JSONException {
        if (eventName.equals(StringFog.decrypt("", ""))) {
            session.sessionCount++;
        }

        int sequenceNumber = session.counter++;

        JSONObject converted = ConfigParser.parse(eventData, false);
        converted.put(StringFog.decrypt("", ""), eventName);
        converted.put(StringFog.decrypt("", ""), sequenceNumber);

        String source = StringFog.decrypt("", "");

        if (extraData != null) {
            source = extraData.optString(EventKeys.SOURCE);
            String extraJson = extraData.optString(EventKeys.EXTRA, null);
            converted.put(EventKeys.EXTRA, extraJson);
        }

        if (TextUtils.isEmpty(source)) {
            source = StringFog.decrypt("", "");
        }

        converted.put(EventKeys.NAME, source);

        if (!converted.has(EventKeys.ALIAS)) {
            converted.put(EventKeys.ALIAS, source);
        }

        JSONObject data = session.record(
                converted,
                cacheEnabled,
                true,
                eventName.equals(StringFog.decrypt("", ""))
        );

        EventBus.post(new EventResult(this, data));
    }
}
