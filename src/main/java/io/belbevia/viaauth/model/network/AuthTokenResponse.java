/*
 * Gson wrapper whose "auth" key holds the AuthTokenObject; getAuthTokenObject returns null when
 * that key is absent.
 */
package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuthTokenResponse {
    @SerializedName("auth")
    private AuthTokenObject authTokenObject;

    public AuthTokenObject getAuthTokenObject() {
        return authTokenObject;
    }
}
