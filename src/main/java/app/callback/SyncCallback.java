package app.callback;

/**
 * Outcome of resubscribing the locally saved systems with the server (SystemSubscriber.syncLocalToNetwork).
 */
public interface SyncCallback {
    void onComplete();

    void onFailure();
}
