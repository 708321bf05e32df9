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

import app.dialog3.SearchNodeFragmentInjector;

/**
 * Injection base for SearchNodeFragment; it wraps the context for the component and injects
 * members once.
 */
public abstract class Hilt_SearchNodeFragment extends BaseAlertFragment {
  private ContextWrapper componentContext;

  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_SearchNodeFragment(int layoutResId) {
    super(layoutResId);
  }

  /**
   * Only the first attach builds the wrapper; later calls keep it, and onAttach(Activity) checks
   * the activity.
   */
  private void attachContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      // Records whether getContext should keep returning the wrapper when the base context is
      // null.
      contextFlag = dp.ContextChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNeeded() {
    // The flag makes injection run once even though both onAttach variants call this.
    if (!injected) {
      injected = true;
      ((SearchNodeFragmentInjector) ((ComponentHolder) ComponentLookup.cast(this)).generatedComponent()).injectSearchNodeFragment(((SearchNodeFragment) ComponentLookup.cast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // Returns null after detach unless contextFlag keeps the wrapper.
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
    // Views inflated here get a context tied to the fragment's component.
    return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails fast if the existing wrapper belongs to a different activity than the one now
    // attaching.
    Preconditions.checkState(wrapper == null
                || ComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
