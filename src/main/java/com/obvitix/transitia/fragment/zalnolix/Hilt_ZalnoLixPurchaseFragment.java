/*
 * Gives a fragment base a Hilt component context and one-time member injection. Either onAttach
 * overload wraps the host context through FragmentComponentManager. It then treats this object as
 * a GeneratedComponentManager and has its PurchaseFragmentInjector inject it as a
 * ZalnoLixPurchaseFragment. getContext and onGetLayoutInflater hand out wrapped contexts, so views
 * and lookups go through the fragment's component.
 */
package com.obvitix.transitia.fragment.zalnolix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.PurchaseFragmentInjector;
import app.ui.injection.BaseAlertFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_ZalnoLixPurchaseFragment extends BaseAlertFragment {
  private ContextWrapper contextWrapper;

  /**
   * True when the get-context fix is disabled for the host; then getContext keeps returning the
   * wrapper after super.getContext() turns null.
   */
  private boolean contextReady;

  /**
   * Both onAttach overloads call injectIfNeeded; this flag makes only the first call inject.
   */
  private boolean injected = false;

  Hilt_ZalnoLixPurchaseFragment(int viewResId) {
    super(viewResId);
  }

  private void attachContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a nested call during injection returns at once.
      injected = true;
      ((PurchaseFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectPurchaseFragment((ZalnoLixPurchaseFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    attachContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    attachContext();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A null wrapper means first attach; otherwise the activity behind the existing wrapper must
    // be this one, or an IllegalStateException is thrown.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }
}
