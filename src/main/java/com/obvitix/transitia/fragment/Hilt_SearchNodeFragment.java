/*
 * Base for SearchNodeFragment that wires Hilt injection beneath BaseAlertFragment. The first
 * attach wraps the host context in a fragment-bound ContextWrapper and passes the fragment once to
 * SearchNodeFragmentInjector from the generated component. getContext and the layout inflater then
 * use that wrapper. Later attaches find both the wrapper and the injected flag set, so only the
 * activity check does any work.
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

import app.dialog3.SearchNodeFragmentInjector;

public abstract class Hilt_SearchNodeFragment extends BaseAlertFragment {
  /**
   * Created from super.getContext() the first time attachContext runs and reused afterwards.
   */
  private ContextWrapper componentContext;

  /**
   * Whether Hilt's getContext fix is disabled; true makes getContext return the wrapper even when
   * the host context is null.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_SearchNodeFragment(int layoutResId) {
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
      // The flag guards the injector call and is set first, so injection runs once even when both
      // attach overloads fire. The casts need a GeneratedComponentManager with a
      // SearchNodeFragmentInjector component and a SearchNodeFragment, else ClassCastException.
      injected = true;
      ((SearchNodeFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchNodeFragment(((SearchNodeFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // While detached and with the fix enabled, this returns null, as the unwrapped base would.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super first so the base context is set before wrapping; injection after, ahead of onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive a context wrapper tied to this fragment through the cloned inflater.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper cached for another activity fails this check, so a fragment cannot carry one
    // host's wrapper into a different activity.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
