package callbacks;

import io.belbevia.viaauth.model.network.AuthSimpleResponseV2;
import io.belbevia.viaauth.model.network.ErrorResponseV2;

/**
 * Outcome of a registration, reset-password or resend-verification request.
 */
public interface RegisterCallback {
    void onComplete(AuthSimpleResponseV2 response);

    void onError(ErrorResponseV2 errorResponse);

    void onCancel();

    void onNetworkFailure();
}
