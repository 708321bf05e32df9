package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import y8.c_2;

@Keep
public class AuthTokenResponse {
    @c_2("auth")
    private AuthTokenObject authTokenObject;

    public AuthTokenObject getAuthTokenObject() {
        return authTokenObject;
    }
}
