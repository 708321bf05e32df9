package io.belbevia.viaauth;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP clients of the auth client. A client built with authorized = true adds the session's
 * "Bearer" token to every request that carries no Authorization header of its own.
 */
public final class InternalNetwork {

    private static volatile String sessionToken;

    private InternalNetwork() {
    }

    /** The access token of the signed-in session, or null when nobody is signed in. */
    public static void setSessionToken(String token) {
        sessionToken = token;
    }

    static String getSessionToken() {
        return sessionToken;
    }

    public static OkHttpClient buildClient(boolean authorized) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES);
        if (authorized) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                String token = sessionToken;
                if (token != null && request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            });
        }
        return builder.build();
    }
}
