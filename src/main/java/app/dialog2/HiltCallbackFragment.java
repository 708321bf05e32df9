/*
 * Gives a wall fragment a lazily built fragment component and injects it once. On attach it wraps
 * the current context, then casts the component to CallbackInjector and passes itself as a
 * FeatureInfoSheet. getContext and the layout inflater hand out contexts wrapped for this
 * fragment, and the component manager is created on first use under a lock.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.wall.ImageTitleDescriptionWallFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCallbackFragment extends ImageTitleDescriptionWallFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    /**
     * Set only when the wrapper is built, from the fix flag; true keeps getContext returning the
     * cached wrapper after detach.
     */
    private boolean contextRetrieved = false;
    /**
     * Volatile so the unlocked check in getComponentManager sees a manager fully published by
     * another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextRetrieved = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    /**
     * The casts throw ClassCastException unless the component implements CallbackInjector and this
     * instance really is a FeatureInfoSheet.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            // Fragments can get attached multiple times, but we only want to inject once.
            ((CallbackInjector) generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Builds a fresh wrapper around the inflater's own context on every call, so views
        // inflated here get a context tied to this fragment.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // While detached, no context is reported unless the get-context fix is disabled.
        if (super.getContext() == null && !contextRetrieved) {
            return null;
        }
        // Reached while attached, or while detached with the fix disabled; in that second case the
        // wrapper already exists and is returned unchanged.
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The unlocked check skips the lock once the field is set; the locked recheck keeps two racing
     * threads from each creating a manager.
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

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach must come from the activity the existing wrapper was built on; any other
        // activity makes the state check throw.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
