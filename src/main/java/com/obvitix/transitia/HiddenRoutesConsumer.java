package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Forwards the update view result of the drawer's hidden routes entry to the activity.
 */
final class HiddenRoutesConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {
    private final MainActivity activity;

    HiddenRoutesConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult result) {
        MainActivity.handleHiddenRoutesResult(activity, result);
    }
}
