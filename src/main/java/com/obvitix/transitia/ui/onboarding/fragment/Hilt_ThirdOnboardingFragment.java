/*
 * Adds injection to ThirdOnboardingFragment. Attaching wraps the host context once through
 * FragmentComponentManager, and then the generated component, cast to
 * ThirdOnboardingFragmentInjector, injects the fragment. getContext and the layout inflater hand
 * out that wrapper, and a flag keeps injection to a single run.
 */
package com.obvitix.transitia.ui.onboarding.fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.content.ContextWrapper;

import app.ui.injection.BaseAlertFragment;



import app.onboarding.inject.ThirdOnboardingFragmentInjector;

public abstract class Hilt_ThirdOnboardingFragment extends BaseAlertFragment {
  /**
   * Read from FragmentGetContextFix when the wrapper is built; while it is false, getContext
   * returns null once the host context is gone.
   */
  private boolean disableGetContextFallback;

  // Wrapped context returned by getContext(); created once in attachContext().
  private ContextWrapper componentContext;

  /**
   * Set before injecting, so whichever onAttach overload runs second does nothing.
   */
  private boolean injected = false;

  Hilt_ThirdOnboardingFragment(int contentLayoutId) {
    super(contentLayoutId);
    disableGetContextFallback = false;
  }

  private void attachContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ThirdOnboardingFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ThirdOnboardingFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public android.content.Context getContext() {
    // With the flag set, a detached fragment keeps returning the wrapper built earlier instead of
    // null.
    if (super.getContext() == null && !disableGetContextFallback) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone see the fragment-bound wrapper, so they can reach its
    // component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    // Fails if a wrapper already exists for a different activity, as when the fragment is
    // reattached to a new host.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
