package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;

public final class ReportSendTask extends BaseTask {
    public final ReportRequest request;
    public final ReportPayload payload;
    public final ReportListener listener;

    public ReportSendTask(ReportRequest request, ReportPayload payload, ReportListener listener) {
        this.request = request;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            Reporter reporter = request.reporter;
            int fails = 0;
            try {
                fails =
                        reporter.storage.store.fails(
                                request.baseKey +
                                        StringFog.decrypt("", ""));
            } catch (Throwable e) {
                // an unreadable counter counts as zero
            }
            if (fails > 10000)
                return;
            final String key = request.baseKey + payload.name;

            if (TextUtils.isEmpty(key)) {
                Logger.log(ReportRequest.tagOf(request),
                        StringFog.decrypt("", ""),
                        StringFog.decrypt("", ""), null, null, true);
                return;
            }
            final String report;
            try {
                report = payload.toJson().toString();
            } catch (JSONException e) {
                return;
            }
            Logger.log(ReportRequest.tagOf(request),
                    StringFog.decrypt("", ""),
                    StringFog.decrypt("", ""), report, true);
            reporter.send(key, report);
        } finally {
            if (listener != null)
                EventBus.unregister(listener);
        }
    }
}
