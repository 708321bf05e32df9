/*
 * Hilt injection base for UserSettingsFragment, with the same flow as the other Hilt fragment
 * bases. Either onAttach overload lazily builds one component ContextWrapper around the host
 * context, then injects through UserSettingsFragmentInjector exactly once. getContext hands out
 * that wrapper. onGetLayoutInflater clones the inflater into a new wrapper, so inflated views also
 * resolve through the fragment's component. The wrapper, the flag taken from FragmentGetContextFix
 * and the injected flag form state shared by every entry point.
 */
package com.obvitix.transitia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.injection.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialog3.UserSettingsFragmentInjector;

/**
 * Injection base for UserSettingsFragment: it injects through UserSettingsFragmentInjector and casts
 * itself to UserSettingsFragment, so it must only be extended by that fragment.
 */
public abstract class Hilt_UserSettingsFragment extends BaseDialogFragment {
    private ContextWrapper componentContext;

    private boolean isGeneratedContext = false;

    private boolean injected = false;

    Hilt_UserSettingsFragment(int intId) {
        super(intId);
    }

    /**
     * The wrapper is created only on the first call. Later calls keep the first wrapper even if
     * super.getContext() has changed, and the activity check in onAttach(Activity) depends on
     * this.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When the fix is disabled, this is true. getContext then returns the cached wrapper,
            // or creates one around a null base, instead of returning null after detach.
            isGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the component call, so a re-entrant or repeated onAttach
            // skips injection.
            injected = true;
            ((UserSettingsFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectUserSettingsFragment((UserSettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While the fragment is detached and the fix is enabled, this returns null, the same as a
        // plain fragment.
        if (super.getContext() == null && !isGeneratedContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater gets its own wrapper rather than componentContext, so layouts inflate
        // against the component context.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // The check passes on first attach, when no wrapper exists yet, and on re-attach to the
        // same activity. Any other activity throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectIfNeeded();
    }
}
