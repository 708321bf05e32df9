package com.ironsource.adqualitysdk.sdk.core;

import com.fyber.inneractive.sdk.R;

import java.util.ArrayList;

public final class WebViewIdProvider implements JsFunction {

    public final ConfigHolder config;

    public WebViewIdProvider(ConfigHolder configHolder) {
        config = configHolder;
    }

    @Override
    public Object getWebViewId(ArrayList arrayList, JsContext jsContext) {
        config.getClass();
        return R.id.inneractive_webview_mraid;
    }
}
