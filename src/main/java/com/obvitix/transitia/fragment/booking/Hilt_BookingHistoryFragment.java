/*
 * Prepares the BookingHistoryFragment subclass on top of BaseAlertFragment. The first attach wraps
 * the host context with FragmentComponentManager and keeps it. injectIfNeeded then fetches this
 * object's component, casts it to BookingHistoryFragmentInjector and injects the subclass once.
 * The stored wrapper backs getContext, while onGetLayoutInflater clones the inflater into a fresh
 * wrapper, so both context lookups and inflated views go through the fragment's component.
 */
package com.obvitix.transitia.fragment.booking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.booking.BookingHistoryFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.injection.BaseAlertFragment;

public abstract class Hilt_BookingHistoryFragment extends BaseAlertFragment {
  private ContextWrapper componentContext;

  private boolean allowNullContext = false;

  private boolean injected = false;

  Hilt_BookingHistoryFragment(int layoutId) {
    super(layoutId);
  }

  /**
   * Only the first call, made while no wrapper exists, builds one and samples the null-context
   * flag; every later call leaves both untouched.
   */
  private void attachContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      allowNullContext=dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;

      ((BookingHistoryFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((BookingHistoryFragment) UnsafeCasts.unsafeCast(this)));
    }

  }

  @Override
  public Context getContext() {
    // With no host context and the flag false, this returns null before attachContext could try to
    // build a wrapper around a missing context.
    if (super.getContext() == null && !allowNullContext) {

      return null;
    }

    attachContext();

    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    attachContext();

    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Inflate the view template using the context this fragment gets from its host
    LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clone the inflater into a context wrapper built for this fragment
    return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrappedActivityContext = componentContext;

    // A null wrapper means this is the first attach; otherwise the activity found behind the
    // stored wrapper must be the one now attaching.
    Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    attachContext();

    injectIfNeeded();
  }
}
