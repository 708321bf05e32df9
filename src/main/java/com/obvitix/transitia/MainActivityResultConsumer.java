/*
 * Adapts a MainActivity into a raw Consumer that hands each accepted AutoLinkResult to
 * MainActivity.forwardRouteEvent.
 */
package com.obvitix.transitia;


import java.util.function.Consumer;

import app.user.usecase.AutoLinkUseCase;

public final class MainActivityResultConsumer implements Consumer {
  public final MainActivity activity;

  public MainActivityResultConsumer(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void accept(Object obj) {
    // The raw Consumer type makes this cast necessary, so an argument that is not an
    // AutoLinkResult throws ClassCastException.
    MainActivity.forwardRouteEvent(this.activity, (AutoLinkUseCase.AutoLinkResult) obj);
  }

  public Consumer andThen(Consumer consumer) {
    return Consumer.super.andThen(consumer);
  }
}
