/*
 * Base for UserMemberFragment that adds Hilt injection on top of BaseAlertFragment. attachContext
 * wraps the host context once, and injectIfNeeded passes the fragment once to the component's
 * UserMemberInjector through injectUserMemberFragment. getContext and onGetLayoutInflater return
 * the wrapper instead of the raw host context. Both attach overloads repeat the same guarded
 * steps, so a second attach rebuilds and reinjects nothing.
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

import app.dialog3.UserMemberInjector;

public abstract class Hilt_UserMemberFragment extends BaseAlertFragment {
  /**
   * Null before the first attach; after that it is the only context this fragment hands out.
   */
  private ContextWrapper componentContext;

  /**
   * Mirrors Hilt's fix-disabled flag at wrap time; true keeps getContext returning the wrapper
   * after detach.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_UserMemberFragment(int layoutResId) {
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
      // Flag set before calling the injector, so further calls return at once. The casts assume a
      // GeneratedComponentManager whose component is a UserMemberInjector and a
      // UserMemberFragment, or throw ClassCastException.
      injected = true;
      ((UserMemberInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectUserMemberFragment(((UserMemberFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // A missing host context yields null unless contextFlag is true, and the flag can only be true
    // after an attach.
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // The host context must exist before it is wrapped, so super comes first; injection then
    // precedes onCreate.
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone's context is a wrapper bound to this fragment, so views inflated for it go through
    // that wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes for a first attach or the same activity again; a different activity fails, since the
    // cached wrapper belongs to the earlier one.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
