/*
 * When a location request fails, the controller's permission helper shows its permission dialog;
 * plain result reports are ignored.
 */
package app.map2;

import location.LocationResultCallback;

class LocationFailureCallback implements LocationResultCallback {
    final MapController controller;

    LocationFailureCallback(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean success) {
    }

    @Override
    public void onFailure(Exception e) {
        MapController.getLocationSource(controller).showPermissionDialogAlways();
    }
}
