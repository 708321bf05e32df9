/*
 * Package-private base for RouteMapFragment that connects Hilt injection to
 * MapContainedTrackedFragment's lifecycle. The first attach wraps the host context in a
 * fragment-bound ContextWrapper and injects the fragment once through RouteMapFragmentInjector
 * from the generated component. Afterwards getContext and the inflater hand out that wrapper.
 * Repeat attaches only rerun the activity check, since the wrapper and the injected flag are
 * already set.
 */
package com.obvitix.transitia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.fragment.tracked.MapContainedTrackedFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import app.dialog3.RouteMapFragmentInjector;

abstract class Hilt_RouteMapFragment extends MapContainedTrackedFragment {
  /**
   * Stays null until the first attach, then holds the single wrapper used by getContext.
   */
  private ContextWrapper componentContext;

  /**
   * Captured with the wrapper from Hilt's fix flag; when true, getContext returns the wrapper even
   * without a host context.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_RouteMapFragment(int layoutResId) {
    super(layoutResId);
  }

  private void attachContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set first, making injection happen at most once per instance. Each cast needs
      // the matching runtime type, GeneratedComponentManager with a RouteMapFragmentInjector
      // component and RouteMapFragment, or ClassCastException follows.
      injected = true;
      ((RouteMapFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRouteMapFragment(((RouteMapFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // contextFlag starts false, so before attach, or after detach with the fix enabled, a missing
    // host context gives null.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Calling super first gives attachContext a non-null host context to wrap before injection
    // runs.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater clone uses a context wrapped for this fragment, so views it inflates do not see
    // only the host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes when no wrapper exists yet or it resolves to the same activity; a different activity
    // fails, because the wrapper and injection would belong to the old host.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
