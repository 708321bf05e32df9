package app.callback;

import app.network.error.NetworkErrorStatus;

/**
 * Outcome of subscribing a system with the server (SystemSubscriber): done, or the status it
 * failed with.
 */
public interface SubscribeCallback {
    void onComplete();

    void onFailure(NetworkErrorStatus errorStatus);
}
