package app.map2;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Opens the vehicle (or vehicle-to-node) alert from the vehicle alert button once the alert feature gate has passed.
 */
class VehicleAlertResultConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {

    final MapPageController controller;

    VehicleAlertResultConsumer(MapPageController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult viewResult) {
        MapPageController.handleVehicleAlertResult(controller, viewResult);
    }
}
