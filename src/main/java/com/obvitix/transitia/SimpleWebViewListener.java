/*
 * Callback interface whose one method receives a SimpleWebViewActivity instance.
 */
package com.obvitix.transitia;

public interface SimpleWebViewListener {
    void onSimpleWebView(SimpleWebViewActivity activity);
}
