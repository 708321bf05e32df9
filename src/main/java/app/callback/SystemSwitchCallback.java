package app.callback;

/**
 * Outcome of making a system the current one (SystemManager.setAsCurrentSystem): done, or it
 * failed.
 */
public interface SystemSwitchCallback {
    void onComplete();

    void onFailure();
}
