/*
 * Base for NetworkMapFragment that supplies Hilt injection beneath MapContainedTrackedFragment. On
 * attach the host context is wrapped once in a fragment-bound ContextWrapper, and the fragment is
 * then injected once via the component's NetworkMapFragmentInjector. getContext returns the
 * wrapper and onGetLayoutInflater clones the inflater onto a wrapper for this fragment. Both
 * attach overloads share the same guarded steps, so whichever runs second changes nothing.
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

import app.dialog3.NetworkMapFragmentInjector;

public abstract class Hilt_NetworkMapFragment extends MapContainedTrackedFragment {
  /**
   * Created once from super.getContext(); kept afterwards so getContext returns the same object
   * each time.
   */
  private ContextWrapper componentContext;

  /**
   * Whether Hilt's getContext fix is disabled; true keeps getContext returning the wrapper after
   * the host context becomes null.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_NetworkMapFragment(int layoutResId) {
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
      // The flag flips before the injector call so reentry or a second attach skips it. The casts
      // throw ClassCastException unless this is a GeneratedComponentManager with a
      // NetworkMapFragmentInjector component and a NetworkMapFragment.
      injected = true;
      ((NetworkMapFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNetworkMapFragment(((NetworkMapFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // With the fix enabled (contextFlag false), a fragment without a host context yields null,
    // matching the unwrapped base behaviour.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // The host context must be set by super before attachContext can wrap it, and injection must
    // follow so dependencies exist before onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapped for this fragment rather than the bare host
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A cached wrapper must belong to this activity; attaching to another one fails the check
    // instead of reusing a stale wrapper.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
