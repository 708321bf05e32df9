package app.map2;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Opens the system selector from the toolbar arrow once the system subscription feature gate has passed.
 */
class ConsumerImmutable implements Consumer<ShowFeatureAppUpdateViewResult> {

    final MapPageController controller;

    ConsumerImmutable(MapPageController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult viewResult) {
        MapPageController.handleSubscriptionResult(controller, viewResult);
    }
}
