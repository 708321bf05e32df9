package app.network;

import callback.NodeSequenceCallback;

/**
 * Adds lifecycle hooks to the completion and failure callbacks it inherits.
 */
public interface LoadCallback extends NodeSequenceCallback {

    @Override
    void onComplete(Object result);

    @Override
    void onFailure();

    /**
     * trigger when refresh is called
     */
    void onRefresh();

    /**
     * trigger when start
     */
    void onStart();

    /**
     * trigger when stop
     */
    void onStop();
}
