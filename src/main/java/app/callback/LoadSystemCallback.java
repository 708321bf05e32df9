package app.callback;

/**
 * Callback of a system load started by MapController.loadDefaultSystem; the load retries until a
 * system arrives and only hands the callback on to its retry.
 */
public interface LoadSystemCallback {
}
