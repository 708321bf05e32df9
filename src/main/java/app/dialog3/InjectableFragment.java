package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.wall.ImageTitleDescriptionWallFragment;

/**
 * Hilt base fragment that creates the fragment component and injects {@link AppUpdateDialogFragment}.
 */
public abstract class InjectableFragment extends ImageTitleDescriptionWallFragment
    implements GeneratedComponentManager {
  /**
   * Created once on first need and reused; every getContext call after that returns this wrapper.
   */
  private ContextWrapper baseContext;

  /**
   * True when the getContext fix is disabled, letting getContext return the wrapper even after
   * super.getContext() becomes null.
   */
  private boolean contextReady = false;

  private final Object componentLock = new Object();

  /**
   * Volatile so the double-checked lock in getComponentManager publishes a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Guards injectOnce so fields are set only on the first attach.
   */
  private boolean injected = false;


  /* Public API to access the generated component. */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Both fields are set only while baseContext is null, so later attaches keep the first wrapper.
   */
  private void setupBaseContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

    }
  }

  // Wraps the default factory so that Hilt view models can be created.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Subclasses may override to supply another manager; it is called at most once per instance.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // LayoutInflater asks for the parent's context rather than wrapping the parent's inflater
    // as we do in #onGetLayoutInflater. Thus we need to make sure we initialize the baseContext
    // in case it wasn't initialized yet.
    if (super.getContext() == null && !contextReady) {
      return null;
    }

    setupBaseContext();
    return baseContext;
  }

  /**
   * Double-checked locking: the second null check inside the lock stops two threads from each
   * creating a manager.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * The flag is set before injecting, so a re-entrant call during injection does nothing.
   */
  protected void injectOnce() {
    // We inject only at one place.
    if (!injected) {
      injected = true;
      ((FragmentComponentInjector) generatedComponent())
              .injectFragment((AppUpdateDialogFragment) UnsafeCasts.unsafeCast(this));
    }

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    setupBaseContext();
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before setupBaseContext so the check sees the context from any earlier attach.
    ContextWrapper wrappedContext = baseContext;
    // Fails if the fragment is reattached to a different activity, since the existing wrapper
    // would point at the old one.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");

    setupBaseContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Cloning the inflater with a wrapped context lets views inflated by this fragment reach the
    // component.
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }
}
