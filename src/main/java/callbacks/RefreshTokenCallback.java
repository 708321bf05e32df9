package callbacks;

import io.belbevia.viaauth.model.network.AuthTokenResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;

/**
 * Outcome of a token refresh.
 */
public interface RefreshTokenCallback {
    void onComplete(AuthTokenResponse response);

    void onError(int code, ErrorResponse errorResponse);

    void onEncryptionFailure();

    void onCancel();

    void onNetworkFailure();
}
