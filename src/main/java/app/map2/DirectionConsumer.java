package app.map2;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Opens directions from the search bar once the direction feature gate has passed.
 */
class DirectionConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {

    final DirectionClickListener listener;

    DirectionConsumer(DirectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult viewResult) {
        DirectionClickListener.handleDirectionResultOf(listener, viewResult);
    }
}
