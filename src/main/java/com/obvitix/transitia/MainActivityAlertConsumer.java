/*
 * Adapts a MainActivity to a raw Consumer: accept casts each value to FanLinkUseCase.LinkState and
 * hands it to MainActivity.handleFanAction; null passes the cast unchanged.
 */
package com.obvitix.transitia;


import java.util.function.Consumer;

import app.user.usecase.FanLinkUseCase;

public final class MainActivityAlertConsumer implements Consumer {
    public final MainActivity activity;

    public MainActivityAlertConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity.handleFanAction(this.activity, (FanLinkUseCase.LinkState) obj);
    }

    /**
     * This is the standard default andThen, which throws NullPointerException if the given
     * consumer is null.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
