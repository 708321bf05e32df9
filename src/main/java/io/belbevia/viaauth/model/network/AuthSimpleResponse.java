/*
 * Gson model for a reply whose single "auth" object is read back through getAuthObject; it is null
 * when the key is missing.
 */
package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuthSimpleResponse {
    @SerializedName("auth")
    private AuthObject authObject;

    public AuthObject getAuthObject() {
        return authObject;
    }
}
