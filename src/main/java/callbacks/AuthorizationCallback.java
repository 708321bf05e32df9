package callbacks;

import io.belbevia.viaauth.AuthCallback;
import io.belbevia.viaauth.model.network.AuthSimpleResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;

/**
 * Outcome of an auth call made on behalf of a signed-in session (logout).
 */
public interface AuthorizationCallback {
    void onComplete(AuthSimpleResponse response);

    void onError(int code, ErrorResponse errorResponse);

    void onAuthorizationFailed(AuthCallback.AuthFailureReason reason);

    void onCancel();

    void onNetworkFailure();
}
