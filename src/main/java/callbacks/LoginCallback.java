package callbacks;

import io.belbevia.viaauth.model.network.ErrorResponse;

/**
 * Outcome of an auth call that hands back a token (login) or an anonymous registration.
 */
public interface LoginCallback<T> {
    void onComplete(T response);

    /** The server answered with an error; code is the HTTP status. */
    void onError(int code, ErrorResponse errorResponse);

    void onCancel();

    void onNetworkFailure();
}
