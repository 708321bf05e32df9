/*
 * Base for the notification settings fragment, injecting it once on attach through the generated
 * component cast to NotificationSettingsInjector. One ContextWrapper is built lazily from the host
 * context and reused by getContext. Layout inflation also uses a context wrapped for this
 * fragment.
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

public abstract class Hilt_NotificationSettingsFragment extends BaseAlertFragment {

  private ContextWrapper contextWrapper;
  private boolean contextChecked = false;
  private boolean injected = false;

  /**
   * The constructor is package-private, so only classes in this package can subclass it; the
   * layout id goes straight to BaseAlertFragment.
   */
  Hilt_NotificationSettingsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Called to inject dependencies.
   */
  @Override
  protected void injectIfNeeded() {
    // Guards against a second injection when both onAttach overloads run.
    if (!injected) {
      injected = true;
      ((NotificationSettingsInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .injectNotificationSettings((NotificationSettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // A null result means the fragment is not attached and the Hilt flag is off; otherwise the
    // cached wrapper is returned.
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

    // Builds the wrapper, then injects; injectIfNeeded returns at once on later calls.
    attachContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped for this fragment instead of the plain inflater
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fails if the fragment reattaches to another activity, since the stored wrapper still points
    // at the first one.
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
      // Read only when the wrapper is created, so it reflects the flag at first attach.
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

}
