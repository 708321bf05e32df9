package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import java.util.function.Consumer;

/**
 * Forwards the update view result of the drawer's settings entry to the activity.
 */
final class SettingsConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {
    private final MainActivity activity;

    SettingsConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult result) {
        MainActivity.handleSettingsResult(activity, result);
    }
}
