package app.callback;

/**
 * Outcome of one TransitApiClient request: the answer's body, or the failure (TransitApiClient
 * passes the NetworkErrorStatus it maps the failure to: HttpErrorMapper for an HTTP error,
 * INTERNET_ERROR, REQUEST_CANCELLED_ERROR, AUTH_ERROR, ...).
 */
public interface NetworkCallback<T, E> {
    void onComplete(T result);

    void onFailure(E error);
}
