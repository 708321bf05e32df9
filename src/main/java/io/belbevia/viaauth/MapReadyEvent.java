package io.belbevia.viaauth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session's access token as "Bearer" with every request of the auth client's
 * HTTP clients that carries no Authorization header of its own.
 */
class MapReadyEvent implements Interceptor {

    private final MarkerItem storage;

    MapReadyEvent(MarkerItem storage) {
        this.storage = storage;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The session's token as every sign-in hands it on (InternalNetwork): the stored auth session's, and the
        // app's own email and third-party logins (UserRepository), which do not go through this storage.
        String token = InternalNetwork.getSessionToken();
        if (token != null && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
