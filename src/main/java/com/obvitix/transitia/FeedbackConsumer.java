package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Forwards the update view result of the drawer's feedback entry to the activity.
 */
final class FeedbackConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {
    private final MainActivity activity;

    FeedbackConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult result) {
        MainActivity.handleFeedbackResult(activity, result);
    }
}
