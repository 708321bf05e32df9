/*
 * Base for SearchFragment that inserts Hilt injection under BaseAlertFragment. attachContext wraps
 * the host context once per instance. injectIfNeeded hands the fragment to SearchFragmentInjector
 * from the generated component a single time. getContext and onGetLayoutInflater expose the
 * wrapper in place of the raw host context, and both onAttach overloads call the same guarded
 * pair.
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

import app.dialog3.SearchFragmentInjector;

public abstract class Hilt_SearchFragment extends BaseAlertFragment {
  /**
   * Built lazily on first attach; the null check in attachContext prevents rebuilding on later
   * calls.
   */
  private ContextWrapper componentContext;

  /**
   * Set from isFragmentGetContextFixDisabled at wrap time; true keeps returning the wrapper after
   * the host context is gone.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_SearchFragment(int layoutResId) {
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
      // Flag first, injector second, so a second trigger exits early. The casts need a
      // GeneratedComponentManager whose component is a SearchFragmentInjector and a SearchFragment
      // instance, otherwise ClassCastException.
      injected = true;
      ((SearchFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchFragment(((SearchFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // Without a host context this returns null unless contextFlag is true, which needs a prior
    // attach.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super must run before wrapping so the base context exists; injection comes after so it
    // happens before onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflation goes through a clone whose context is a wrapper bound to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails if a cached wrapper points at a different activity than the one now attaching; a first
    // attach always passes.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
