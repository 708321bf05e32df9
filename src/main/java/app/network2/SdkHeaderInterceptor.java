/*
 * Adds the app id header, the user agent header and a client SDK version parameter to each
 * outgoing request builder.
 */
package app.network2;

import app.httpauth.AuthManager;
import app.httprequest.HttpRequest;

public class SdkHeaderInterceptor extends MarkerItem {
    @Override
    public void applyHeaders(HttpRequest.Builder builder) {
        putHeader(builder, "appid", AuthManager.getInstance().getAppId());
        builder.removeHeader("User-Agent");
        putHeader(builder, "User-Agent", MarkerItem.getUserAgent());
    }

    @Override
    public void applyParams(HttpRequest.Builder builder) {
        // The numeric version is sent as its decimal string.
        builder.appendParam("clientLiteSDKVersion", String.valueOf(212000300));
    }
}
