/*
 * Adapts a MainActivity to a raw Consumer: accept casts each value to
 * ShowFeatureAppUpdateViewResult and hands it to MainActivity.openInfoIfShown; null passes the
 * cast unchanged.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;


import java.util.function.Consumer;

public final class FeatureUpdateInfoConsumer implements Consumer {
    public final MainActivity activity;

    public FeatureUpdateInfoConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity.openInfoIfShown(this.activity, (ShowFeatureAppUpdateViewResult) obj);
    }

    /**
     * This is the standard default andThen, which throws NullPointerException if the given
     * consumer is null.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
