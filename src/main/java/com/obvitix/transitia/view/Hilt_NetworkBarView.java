package com.obvitix.transitia.view;

import android.content.Context;
import android.util.AttributeSet;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import io.belbevia.viaui.view.banner.BannerCardView;

/**
 * Injects NetworkBarView once, when it is built, from the view component of the activity it is
 * inflated in (the base Hilt generates for an @AndroidEntryPoint view).
 */
public abstract class Hilt_NetworkBarView extends BannerCardView implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_NetworkBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((NetworkBarViewInjector) generatedComponent()).injectNetworkBarView(UnsafeCasts.<NetworkBarView>unsafeCast(this));
    }
  }
}
