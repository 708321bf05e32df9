package io.belbevia.viaauth;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The app's entry to the auth client: the one ViaAuthObj of the process, and HTTP clients that
 * send its session's token.
 */
public final class AuthInterceptors {

    private static ViaAuthObj instance;

    private AuthInterceptors() {
    }

    /** Builds the process's ViaAuthObj on first call; later calls return the same one. */
    public static synchronized ViaAuthObj with(String baseUrl, String privilegeCheckUrl, Context context) {
        if (instance == null) {
            instance = new ViaAuthObj.Builder()
                    .setContext(context)
                    .setBaseUrl(baseUrl)
                    .setPrivilegeCheckUrl(privilegeCheckUrl)
                    .build();
        }
        return instance;
    }

    public static synchronized ViaAuthObj getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AuthInterceptors.with(...) was not called");
        }
        return instance;
    }

    /** A client that sends the session's token; with debug true it also logs each exchange. */
    public static OkHttpClient create(boolean debug) {
        return getInstance().buildHttpClient(debug);
    }

    public static OkHttpClient createDefault() {
        return create(false);
    }

    public static OkHttpClient createOkHttpClient(boolean debug) {
        return create(debug);
    }
}
