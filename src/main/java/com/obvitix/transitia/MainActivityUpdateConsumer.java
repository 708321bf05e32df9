/*
 * Adapts MainActivity.LoginStatusListener to java.util.function.Consumer. Each accepted value is
 * cast to ShowFeatureAppUpdateViewResult and passed, together with the stored listener, to the
 * listener class's static handler.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class MainActivityUpdateConsumer implements Consumer {
    public final MainActivity.LoginStatusListener listener;

    public MainActivityUpdateConsumer(MainActivity.LoginStatusListener loginStatusListener) {
        this.listener = loginStatusListener;
    }

    /**
     * Composes through the j$ default helper, so this consumer's accept runs first and the given
     * consumer's accept runs after it.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    /**
     * A value of any other type fails the cast with ClassCastException before the handler runs.
     */
    @Override
    public final void accept(Object obj) {
        MainActivity.LoginStatusListener.onShowFeatureAppUpdateViewResult(this.listener, (ShowFeatureAppUpdateViewResult) obj);
    }
}
