package app.callback;

import io.belbevia.viaauth.AuthCallback;

/**
 * Outcome of a TransitApiClient system request: the answer's body, a failure of type E (the
 * server's APIError, or the NetworkErrorStatus the failure maps to; null without an answer), or
 * the server refusing the session.
 */
public interface SystemCallback<T, E> {
    void onComplete(T result);

    void onFailure(E error);

    void onAuthorizationFailed(AuthCallback.AuthFailureReason reason);
}
