/*
 * A Hilt-style base for the settings preference fragment. It wraps the host context in a
 * component-aware ContextWrapper, lazily creates one FragmentComponentManager, and injects the
 * fragment once through SettingsFragmentInjector. Both onAttach overloads build the wrapper before
 * injecting. getContext and the layout inflater both hand out wrapped contexts.
 */
package com.obvitix.transitia.setting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseSettingsFragment extends PreferenceFragmentCompat
        implements GeneratedComponentManager<Object> {

    /**
     * Built once, on the first attach, from the host context and reused after that; getContext
     * returns it instead of the raw context.
     */
    private ContextWrapper contextWrapper;
    /**
     * Set from the Hilt flag when the wrapper is built; when true, getContext keeps returning the
     * wrapper even after the host context becomes null.
     */
    private boolean contextInjected = false;
    /** The component manager, created on first use. */
    private volatile FragmentComponentManager componentManager;

    /** A lock to prevent multi-threaded creation of the component manager. */
    private final Object componentLock = new Object();

    /**
     * Called to inject dependencies.
     */
    protected void injectFields() {
        // The injected flag, declared at the end of the class, makes repeated onAttach calls
        // inject only once.
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) generatedComponent())
                    .injectSettingsFragment((SettingsPreferenceFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach with the flag false, this returns null as a plain
        // fragment would.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory in Hilt's fragment factory for ViewModel creation.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The wrapper is built before injection runs; injectFields does nothing after its first
        // call.
        ensureContextWrapper();
        injectFields();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a wrapped context rather than the plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the generated component held by the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Returns the component manager, creating it on first use. */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under componentLock stops two threads from each creating a manager.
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
     * Creates a new component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        // getComponentManager calls this at most once per fragment, and a subclass may override it
        // to supply a different manager.
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Reattaching to a different activity fails here, because the wrapper built for the first
        // activity is kept.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read only once, when the wrapper is first built.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    private boolean injected = false;
}
