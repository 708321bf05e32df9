package com.ironsource.adqualitysdk.sdk.core;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class WebViewInjectTask extends BaseTask {
    public final WebViewConfig config;
    public final WebView webView;

    public WebViewInjectTask(WebViewConfig config, WebView webView) {
        this.config = config;
        this.webView = webView;
    }

    @Override
    public void injectScript() {
        // Fill the placeholders of the script template before it is encoded and posted
        String script = WebViewConfig.DEFAULTS.SCRIPT;
        try {
            String tokenPlaceholder = StringFog.decrypt("", "");
            SdkConfig sdkConfig = ((SdkContext) SdkInstance.get()).sdkConfig;
            JSONObject json;
            synchronized (sdkConfig) {
                json = sdkConfig.json;
            }
            script = script.replace(tokenPlaceholder, json.optString(StringFog.decrypt("", ""), sdkConfig.webviewToken));
            script = script.replace(StringFog.decrypt("", ""), WebViewConfig.DEFAULTS.NAME);
            if (config.debugMode) {
                script = script.replace(StringFog.decrypt("", ""), WebViewConfig.DEFAULTS.FALLBACK);
            } else {
                script = script.replace(StringFog.decrypt("", ""), "");
            }
            script = script.replace(StringFog.decrypt("", ""), config.appKey);
        } catch (Throwable e) {
            Logger.error(WebViewConfig.TAG, StringFog.decrypt("", "") + e.getLocalizedMessage());
        }

        String resultScript = Base64Encoder.encode(script.getBytes());
        ScriptResultCallback scriptResultCallback = new ScriptResultCallback(this, resultScript);
        EventBus.post(scriptResultCallback);
    }
}
