/*
 * Hilt injection base for UserProfileFragment. When the fragment is attached, it wraps the host
 * context in a component context and injects the fragment once through
 * UserProfileFragmentInjector. getContext returns that wrapper, and onGetLayoutInflater returns an
 * inflater cloned into a fresh wrapper, so code using either reaches the fragment's component.
 * Both onAttach overloads share the lazily built wrapper and the injected flag, so repeated attach
 * calls neither rebuild the wrapper nor inject twice.
 */
package com.obvitix.transitia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.injection.BaseAlertFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialog3.UserProfileFragmentInjector;

/**
 * The injection step casts this object to UserProfileFragment, so only that fragment can extend
 * this base.
 */
public abstract class Hilt_UserProfileFragment extends BaseAlertFragment {
    private ContextWrapper componentContext;

    private boolean isGeneratedContext = false;

    private boolean injected = false;

    Hilt_UserProfileFragment(int intId) {
        super(intId);
    }

    private void attachContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // This is read once, with the wrapper. When it is true, getContext keeps returning the
            // wrapper even after super.getContext() has become null.
            isGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so the second onAttach overload does not inject a
            // second time.
            injected = true;
            ((UserProfileFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectUserProfileFragment((UserProfileFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !isGeneratedContext) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see a Hilt wrapper instead of the bare host
        // context.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // The wrapper is never rebuilt, so attaching to a different activity than the one it was
        // created for fails here with an IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContext();
        injectIfNeeded();
    }
}
