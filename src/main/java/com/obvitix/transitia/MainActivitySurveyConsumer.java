/*
 * Adapts a MainActivity to a raw Consumer: accept casts each value to SurveyResponse and hands it
 * to MainActivity.startSurveyFor; a value of another type throws ClassCastException.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.object.survey.SurveyResponse;

import java.util.function.Consumer;

public final class MainActivitySurveyConsumer implements Consumer {
    public final MainActivity activity;

    public MainActivitySurveyConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity.startSurveyFor(this.activity, (SurveyResponse) obj);
    }

    /**
     * This is the standard default andThen, which throws NullPointerException if the given
     * consumer is null.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
