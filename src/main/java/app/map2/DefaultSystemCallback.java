/*
 * When a system switch completes, it starts a fetch of the server's default system with no
 * listener; a failed switch is ignored.
 */
package app.map2;

import callback.CompletionCallback;

class DefaultSystemCallback implements CompletionCallback {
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
