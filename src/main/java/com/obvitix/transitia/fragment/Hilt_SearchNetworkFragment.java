/*
 * Base for SearchNetworkFragment that layers Hilt injection over BaseMainViewModelFragment. On
 * attach it creates one ContextWrapper around the host context and injects once through
 * SearchNetworkFragmentInjector from the generated component. getContext and onGetLayoutInflater
 * return that wrapper rather than the bare host context. The wrapper null check and the injected
 * flag make the shared attach steps safe to repeat.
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

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import app.ui.injection.BaseAlertFragment;

import app.dialog3.SearchNetworkFragmentInjector;

public abstract class Hilt_SearchNetworkFragment extends BaseMainViewModelFragment {
  /**
   * Null until the first attach; afterwards the same wrapper is returned by every getContext call
   * that passes the null check.
   */
  private ContextWrapper componentContext;

  /**
   * Holds Hilt's fix-disabled flag; true means getContext keeps yielding the wrapper after the
   * host context is cleared.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_SearchNetworkFragment(int layoutResId) {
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
      // Setting injected before the call means repeated attaches inject nothing more. The casts
      // require this to be a GeneratedComponentManager with a SearchNetworkFragmentInjector
      // component and a SearchNetworkFragment, or ClassCastException.
      injected = true;
      ((SearchNetworkFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchNetworkFragment(((SearchNetworkFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // Null is returned when there is no host context and contextFlag is still false, including
    // every call before the first attach.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Base attach first so the host context is available to wrap; then injection, before onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The returned inflater is bound to a wrapper for this fragment, not to the host's own
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Only a first attach or one to the same activity passes; another activity fails the check
    // with the message below.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
