package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import y8.c_2;

/**
 * Wraps the "auth" object of responses that carry no token.
 */
@Keep
public class AuthSimpleResponse {
    @c_2("auth")
    private AuthObject authObject;

    public AuthObject getAuthObject() {
        return authObject;
    }
}
