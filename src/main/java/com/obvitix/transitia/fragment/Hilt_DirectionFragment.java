/*
 * Base layer for DirectionFragment that ties Hilt field injection to the fragment lifecycle. On
 * attach it wraps the host context in a fragment-bound ContextWrapper, then injects the fragment
 * once through the generated component's DirectionFragmentInjector. getContext and
 * onGetLayoutInflater hand out that wrapper instead of the bare host context. The cached wrapper
 * and the injected flag turn every attach after the first into a no-op.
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

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import app.dialog3.DirectionFragmentInjector;

public abstract class Hilt_DirectionFragment extends MapContainedTrackedFragment {
  /**
   * Built on the first attach and never cleared here; null means no attach has happened yet.
   */
  private ContextWrapper componentContext;

  /**
   * Taken from Hilt's getContext-fix flag when the wrapper is built; when true, getContext keeps
   * returning the cached wrapper after the host context goes null.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_DirectionFragment(int layoutResId) {
    super(layoutResId);
  }

  private void attachContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so later calls, including the one from the other
      // onAttach overload, skip injection. The casts need the runtime object to implement
      // GeneratedComponentManager with a DirectionFragmentInjector component and to be a
      // DirectionFragment, else ClassCastException.
      injected = true;
      ((DirectionFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDirectionFragment(((DirectionFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // contextFlag stays false until the first attach, so a null host context gives null before
    // then, and also after detach when the fix is enabled.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super runs first so super.getContext() is set before attachContext wraps it; injection
    // follows, ahead of onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes on a first attach or a reattach to the activity the wrapper came from; any other
    // activity fails the check, since the cached wrapper still points at the old one.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
