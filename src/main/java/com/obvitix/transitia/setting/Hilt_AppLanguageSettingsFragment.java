/*
 * Base for the language settings fragment, injecting it once on attach through the generated
 * component cast to AppLanguageSettingsInjector. It builds one ContextWrapper from the host
 * context, returns it from getContext, and gives layout inflation a wrapped context.
 */
package com.obvitix.transitia.setting;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.injection.BaseAlertFragment;

public abstract class Hilt_AppLanguageSettingsFragment extends BaseAlertFragment {

  private ContextWrapper contextWrapper;
  private boolean contextChecked = false;
  private boolean injected = false;



  /**
   * Passes the layout id to BaseAlertFragment; the constructor is package-private, so only classes
   * in this package can extend it.
   */
  Hilt_AppLanguageSettingsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Called to inject dependencies.
   */
  @Override
  protected void injectIfNeeded() {
    // The flag makes injection one-shot, although both onAttach overloads call this method.
    if (!injected) {
      injected = true;
      ((AppLanguageSettingsInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectAppLanguageSettings((AppLanguageSettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null before attach unless the Hilt flag read in attachContext is true; otherwise it
    // returns the wrapper.
    if (super.getContext() == null && !contextChecked) {
      return null;
    } else {
      attachContext();
      return contextWrapper;
    }
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The wrapper is built before injection, the same order as in the Activity overload below.
    attachContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped for this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Rejects a second attach to a different activity, because the first wrapper is kept for the
    // fragment's lifetime.
    Preconditions.checkState(contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    attachContext();
    injectIfNeeded();
  }

  private void attachContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Sampled once, when the wrapper is first built; later changes to the flag are not seen.
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
