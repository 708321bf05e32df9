package app.callback;

/**
 * Result of a manager's load (systems, networks, node sequences): the loaded value, or the load
 * failing; a listener that only cares about results need not handle the failure.
 */
public interface NodeSequenceListener<T> {
    void onComplete(T result);

    default void onFailure() {
    }
}
