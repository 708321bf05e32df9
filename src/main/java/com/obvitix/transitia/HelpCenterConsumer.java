package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Forwards the update view result of the drawer's help center entry to the activity.
 */
final class HelpCenterConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {
    private final MainActivity activity;

    HelpCenterConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult result) {
        MainActivity.handleHelpCenterResult(activity, result);
    }
}
