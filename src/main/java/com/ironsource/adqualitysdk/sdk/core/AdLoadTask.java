package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdLoadTask extends BaseTask {
    public final AdLoader manager;
    public final Context appContext;
    public final String placementId;
    public final ActivityHandler adRequest;
    public final String adType;
    public final String sourceName;
    public final ActivityConfig listener;
    public final FallbackFlow fallback;

    public AdLoadTask(AdLoader mAdLoader, Context context, String zoneId, ActivityHandler request, String adType, String providerKey, ActivityConfig callback, FallbackFlow fallbackFlow) {
        this.manager = mAdLoader;
        this.appContext = context;
        this.placementId = zoneId;
        this.adRequest = request;
        this.adType = adType;
        this.sourceName = providerKey;
        this.listener = callback;
        this.fallback = fallbackFlow;
    }

    @Override
    public final void execute() {
        AdLoader loader = manager;
        // A provider is only created when a placement id is present.
        AdProvider provider;
        if (TextUtils.isEmpty(placementId)) {
            provider = null;
        } else {
            ProviderRequest providerRequest = new ProviderRequest(placementId, loader.requestConfig);
            provider = new AdProvider(appContext, providerRequest, loader.sessionState, loader.providerSettings, adRequest);
        }
        if (provider != null) {
            EventBus.post(new ProviderLoadRunnable(manager, provider, listener, sourceName, true, fallback, adType, adRequest, appContext));
            return;
        }
        EventBus.post(fallback);
    }

    @Override
    public final void onError(Throwable error) {
        LoadResultParser parser = manager.resultParser;
        if (parser != null && !AdLoader.getActiveListeners(manager).contains(listener)) {
            EventBus.submit(new LoadStatusReport(parser, sourceName, LoadStatus.ERROR));
        }
        ErrorReporter.report(StringFog.decrypt("", ""), StringFog.decrypt("", "") + sourceName, error, true, true, false);
        EventBus.post(fallback);
    }
}
