package com.obvitix.transitia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hp.ComponentManager;

import kp.ComponentHolder;
import kp.ComponentLookup;
import kp.Preconditions;

import app.ui.injection.BaseAlertFragment;

import app.dialog3.SearchNetworkFragmentInjector;

/**
 * Injection base for SearchNetworkFragment; it wraps the fragment context and injects members once
 * on attach.
 */
public abstract class Hilt_SearchNetworkFragment extends BaseMainViewModelFragment {
  private ContextWrapper componentContext;

  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_SearchNetworkFragment(int layoutResId) {
    super(layoutResId);
  }

  /**
   * The wrapper is created lazily and only once; onAttach(Activity) verifies it still matches the
   * attaching activity.
   */
  private void attachContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      // Decides whether getContext may go on returning the wrapper once there is no base context.
      contextFlag = dp.ContextChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNeeded() {
    // Setting injected first makes the injection a one-time step across both onAttach overloads.
    if (!injected) {
      injected = true;
      ((SearchNetworkFragmentInjector) ((ComponentHolder) ComponentLookup.cast(this)).generatedComponent()).injectSearchNetworkFragment(((SearchNetworkFragment) ComponentLookup.cast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // A detached fragment returns null here unless the flag disables this.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a component context so that inflated views can reach this injection
    // scope.
    return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Throws when the fragment is re-attached to a different activity while it still holds the old
    // wrapper.
    Preconditions.checkState(wrapper == null
                || ComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
