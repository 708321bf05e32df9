package app.callback;

/**
 * Told once when a chain of loads has finished.
 */
public interface CompleteCallback {
    void onComplete();
}
