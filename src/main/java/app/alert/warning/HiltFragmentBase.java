/*
 * Hilt base for a wall fragment. On attach it wraps the host context once, builds the fragment
 * component manager lazily and injects through HiltInjectable. getContext and the layout inflater
 * hand out the wrapped context so lookups can reach the component, and view models go through
 * Hilt's fragment factory. Guards let attach repeat, but only for the same activity.
 */
package app.alert.warning;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.wall.ImageTitleDescriptionWallFragment;

public abstract class HiltFragmentBase extends ImageTitleDescriptionWallFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper contextWrapper;

  /**
   * Read from the host context on the first wrap; when true, getContext keeps returning the
   * wrapper even after the base context is gone.
   */
  private boolean disableGetContext = false;

  private final Object componentLock = new Object();

  /**
   * volatile so the double-checked lock in componentManager publishes a fully built manager to
   * other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;

  // Wraps the host context once so the fragment component can be resolved from it
  private void initContextOnce() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectOnce() {
    if (!injected) {
      // Set before injecting so a later onAttach skips injection. inject takes a
      // WarningWallDialog, so the cast only holds for that subclass.
      injected = true;
      ((HiltInjectable) generatedComponent())
          .inject(UnsafeCasts.<WarningWallDialog>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach or after detach the base context is null, so null is returned unless the fix
    // flag is disabled.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initContextOnce();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory()
    );
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextOnce();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // An existing wrapper must belong to this activity; reattaching to another activity fails here
    // with IllegalStateException.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained.");
    initContextOnce();
    injectOnce();
  }
}
