package app.map2;

import app.callback.SystemSwitchCallback;

/**
 * After a saved system has been switched to, fetches the default system again with no listener. A
 * failed switch does nothing.
 */
class DefaultSystemCallback implements SystemSwitchCallback {
    final MapController controller;

    DefaultSystemCallback(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        MapController.retryLoadDefaultSystemWithCallback(controller, null);
    }

    @Override
    public void onFailure() {

    }
}
