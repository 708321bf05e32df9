package app.network;

import app.callback.NodeSequenceCallback;

/**
 * Adds lifecycle hooks to the completion and failure callbacks it inherits.
 */
public interface LoadCallback<T> extends NodeSequenceCallback<T> {

    @Override
    void onComplete(T result);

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
