package callbacks;

import io.belbevia.viaauth.model.network.AuthTokenResponse;

/**
 * Outcome of a token refresh, or of the login that ViaAuthObj.reLogin makes in its place.
 */
public interface RefreshTokenCallback extends LoginCallback<AuthTokenResponse> {
    void onEncryptionFailure();

    /** No token to refresh, or the server's answer held none. */
    void onFailure();
}
