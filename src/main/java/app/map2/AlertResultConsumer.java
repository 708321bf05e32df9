package app.map2;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Opens the alert screen from the alert button once the alert feature gate has passed.
 */
class AlertResultConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {

    final MapPageController controller;

    AlertResultConsumer(MapPageController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult viewResult) {
        MapPageController.handleAlertResult(controller, viewResult);
    }
}
