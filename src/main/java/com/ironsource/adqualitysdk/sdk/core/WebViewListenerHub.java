package com.ironsource.adqualitysdk.sdk.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class WebViewListenerHub implements WebViewListener {
    public static final WeakHashMap instances;

    public final HashSet<WebViewListener> listeners = new HashSet<>();

    public final String name;
    public final WebViewHolder holder;

    static {
        StringFog.decrypt("", "");
        instances = new WeakHashMap<>();
    }

    public WebViewListenerHub(WebView webView, String name) {
        this.name = name;
        holder = new WebViewHolder(webView);
        installClient();
        new ListenerRegistrar(this);
        WebView heldView = (WebView) holder.webViewRef.get();
        if (heldView != null) {
            try {
                WebViewUtils.prepare(heldView);
            } catch (Exception e) {
                ErrorReporter.report(WebViewHolder.TAG, StringFog.decrypt("", ""), e, false);
            }
        }
    }

    public void installClient() {
        PageListener listener = new PageListener(this);
        WebView view = (WebView) holder.webViewRef.get();
        if (view != null) {
            try {
                // Wrap the current client so that page events also reach this hub
                WebViewClient client = WebViewUtils.getWebViewClient(view);
                DelegatingWebViewClient wrapper = new DelegatingWebViewClient(client, listener);
                holder.clientRef = new WeakReference<>(wrapper);
                view.setWebViewClient(wrapper);
                holder.clientInstalled = true;
                return;
            } catch (Exception e) {
                ErrorReporter.report(WebViewHolder.TAG, StringFog.decrypt("", ""), e, false);
            }
        }
        holder.clientInstalled = false;
    }

    @Override
    public void notifyReceivedError(WebView view, String url, String description) {
        for (WebViewListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                listener.notifyReceivedError(view, url, description);
            }
        }
    }

    @Override
    public void notifyPageFinished(WebView view) {
        for (WebViewListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                listener.notifyPageFinished(view);
            }
        }
    }

    @Override
    public void notifyPageVisibility(WebView view, String eventType, boolean visibility) {
        for (WebViewListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                listener.notifyPageVisibility(view, eventType, visibility);
            }
        }
    }

    @Override
    public void notifyPageStarted(WebView view, String url) {
        for (WebViewListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                listener.notifyPageStarted(view, url);
            }
        }
    }
}
