package app.callback;

/**
 * Outcome of a TransitApiClient request whose callers only need to know that it failed.
 */
public interface NodeSequenceCallback<T> {
    void onComplete(T result);

    void onFailure();
}
