/*
 * Adapts a MainActivity to a raw Consumer: accept casts each value to
 * ShowFeatureAppUpdateViewResult and hands it to MainActivity.handleEditProfileResult; a null
 * value passes the cast unchanged.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;


import java.util.function.Consumer;

public final class FeatureUpdateEditProfileConsumer implements Consumer {
    public final MainActivity activity;

    public FeatureUpdateEditProfileConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity.handleEditProfileResult(this.activity, (ShowFeatureAppUpdateViewResult) obj);
    }

    /**
     * This is the standard default andThen, which throws NullPointerException if the given
     * consumer is null.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
