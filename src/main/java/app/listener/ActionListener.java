package app.listener;

/**
 * Callbacks that toggle visibility and enabled state.
 */
public interface ActionListener {

    /**
     * Show the corresponding object.
     */
    void onShow();

    /**
     * Hide the corresponding object.
     */
    void onHide();

    /**
     * Enable the corresponding object.
     */
    void onEnable();

    /**
     * Disable the corresponding object.
     */
    void onDisable();
}
