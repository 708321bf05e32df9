/*
 * Package-private base for MapFragment that hooks Hilt injection into
 * MapContainedTrackedFragment's attach. attachContext builds one ContextWrapper around the host
 * context. injectIfNeeded runs the MapFragmentInjector from the generated component once.
 * getContext and onGetLayoutInflater expose the wrapper, so everything the fragment inflates or
 * resolves goes through it.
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

import app.dialog3.MapFragmentInjector;

abstract class Hilt_MapFragment extends MapContainedTrackedFragment {
  /**
   * Null until attachContext first runs; once set it is reused, so later host contexts are not
   * rewrapped.
   */
  private ContextWrapper componentContext;

  /**
   * Copy of FragmentGetContextFix.isFragmentGetContextFixDisabled at wrap time; when true,
   * getContext keeps the old behaviour of returning the wrapper after detach.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_MapFragment(int layoutResId) {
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
      // Marked before injecting so a repeat from either onAttach overload does nothing. The casts
      // assume this is a GeneratedComponentManager with a MapFragmentInjector component and a
      // MapFragment, else ClassCastException.
      injected = true;
      ((MapFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMapFragment(((MapFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // Returns null when there is no host context, unless contextFlag says the fix is disabled; the
    // flag is false before the first attach, so that case is always null.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Base attach first so super.getContext() is non-null when wrapped; injection then fills
    // fields before onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflation uses a clone bound to a fragment-scoped wrapper instead of the activity's own
    // inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Allows attach when nothing is cached yet or the cached wrapper resolves to this same
    // activity; otherwise the check fails with the message below.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
