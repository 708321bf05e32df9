package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class RequestTask extends BaseTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public final RequestSender owner;
    public final JSONObject params;

    public RequestTask(RequestSender sender, JSONObject params) {
        this.owner = sender;
        this.params = params;
    }

    @Override
    public final void perform() {
        SdkContext2 sdk = owner.sdkContext;
        JSONObject sessionData = params;

        sdk.components.dataStore.save(sessionData);

        SdkComponents c = sdk.components;
        LogTags tags = c.logTags;
        PayloadKeys keys = c.payloadKeys;

        String y;

        if (!((SdkContext) SdkInstance.getContext()).fallbackEnabled) {
            CacheStore store = c.cacheStore();
            JSONObject storedData;
            synchronized (store) {
                storedData = store.data;
            }
            JSONObject section = storedData.optJSONObject(StringFog.decrypt("", ""));
            if (section != null) {
                y = section.optString(StringFog.decrypt("", ""), store.defaultId);
            } else {
                y = store.defaultId;
            }
        } else {
            y = c.cacheStore().fetchId();
        }

        String sX = keys.keyTwo != null ? keys.keyTwo : "";
        String combinedKey = sX + StringFog.decrypt("", "") + (y != null ? y : "");

        DeviceIdState idState = c.deviceHolder.deviceIdState;
        Context ctx = c.appContext;

        boolean trackingChanged = false;
        SdkContext sdkInstance = (SdkContext) SdkInstance.getContext();
        if (sdkInstance.isTrackingAllowed()) {
            ChangeList changes = sdkInstance.limitTrackingState;
            trackingChanged = changes != sdkInstance.currentLimitState();
        }

        ResultListener l = new ResultListener(sdk);

        RequestData data = !TextUtils.isEmpty(combinedKey) ?
                new RequestData(sessionData, combinedKey, idState, ctx, trackingChanged) : null;

        if (data != null) {
            if (tags.offline) {
                Logger.logWarning(LogTags.TAG,
                        StringFog.decrypt("",
                                ""));
                return;
            }

            ProcessRequestTask task = new ProcessRequestTask(tags, l, data);

            try {
                EXECUTOR.execute(task);
            } catch (Throwable thr) {
                ErrorReporter.report(Constants.TAG, StringFog.decrypt("", ""), thr, false);
            }
        } else {
            String keyTag = LogTags.TAG;
            Logger.logError(keyTag, keyTag, StringFog.decrypt("",
                    ""), true);
        }
    }
}
