/*
 * Base for EditUserProfileFragment that adds Hilt injection on top of BaseAlertFragment. The first
 * attach wraps the host context in a ContextWrapper bound to this fragment and injects the
 * fragment through the component's EditUserProfileFragmentInjector. getContext and the layout
 * inflater then use that wrapper. Two guards, the null check on the wrapper and the injected flag,
 * keep repeated attaches from rebuilding or reinjecting.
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

import app.dialog3.EditUserProfileFragmentInjector;

public abstract class Hilt_EditUserProfileFragment extends BaseAlertFragment {
  /**
   * Lazily created from super.getContext() on attach; never reset in this class.
   */
  private ContextWrapper componentContext;

  /**
   * Records whether Hilt's getContext fix is disabled; true lets getContext return the wrapper
   * even once the host context is gone.
   */
  private boolean contextFlag = false;

  private boolean injected = false;

  Hilt_EditUserProfileFragment() {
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
      // Setting the flag first makes the call idempotent. The double cast fails with
      // ClassCastException unless this object is a GeneratedComponentManager whose component
      // implements EditUserProfileFragmentInjector, and is an EditUserProfileFragment.
      injected = true;
      ((EditUserProfileFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEditUserProfileFragment(((EditUserProfileFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public Context getContext() {
    // Before any attach contextFlag is false, so a detached fragment reports null instead of an
    // unwrapped context.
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
    // Order matters: the base attach must set the host context before it is wrapped, and injection
    // needs the wrapper path in place.
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a context wrapped for this fragment, so views inflated for it
    // see that wrapper rather than the plain host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Rejects a second attach to a different activity than the one the cached wrapper was made
    // for.
    Preconditions.checkState(wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
