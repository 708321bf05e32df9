package com.obvitix.transitia.setting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Preference fragment base that owns its own component manager and injects once on attach.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat
        implements kp.c_2 {

    private ContextWrapper contextWrapper;
    private boolean contextInjected = false;
    /** The component manager, created on first use. */
    private volatile hp.f_2 componentManager;

    /** A lock to prevent multi-threaded creation of the component manager. */
    private final Object componentLock = new Object();

    /**
     * Called to inject dependencies.
     */
    protected void injectFields() {
        // Guard against injecting twice when both onAttach overloads run.
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) u())
                    .injectSettingsFragment((SettingsPreferenceFragment) kp.e.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Null before attach unless the wrapper check already passed.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets view models obtained here receive injected dependencies.
        return gp.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ensureContextWrapper();
        injectFields();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(hp.f_2.c(inflater, this));
    }

    /**
     * Returns the generated component held by the component manager.
     */
    @Override
    public final Object u() {
        return getComponentManager().u();
    }

    /** Returns the component manager, creating it on first use. */
    public final hp.f_2 getComponentManager() {
        // Double-checked locking; the volatile field makes the created manager visible to other
        // threads.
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
    protected hp.f_2 createComponentManager() {
        // Subclasses may override to supply another manager; called at most once.
        return new hp.f_2(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects reattachment to another activity, since the wrapper is cached.
        kp.d.c(contextWrapper == null || hp.f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFields();
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built once; later attaches reuse this wrapper.
            contextWrapper = hp.f_2.b(super.getContext(), this);
            contextInjected = dp.a_2.a(super.getContext());
        }
    }
    private boolean injected = false;
}
