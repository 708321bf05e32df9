/*
 * Hooks ChangePasswordResultFragment into Hilt. On attach it wraps the host context in a
 * ContextWrapper, caches it for getContext(), and has ChangePasswordResultComponent inject the
 * fragment's members. Both onAttach overloads can run for one attach, so the cached wrapper and
 * the injected flag make the second pass a no-op.
 */
package com.obvitix.transitia.fragment.auth;

import auth.ChangePasswordResultComponent;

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

public abstract class Hilt_ChangePasswordResultFragment extends BaseAlertFragment {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix = false;

    private boolean injected = false;

    Hilt_ChangePasswordResultFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void attachContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Set first so later onAttach passes skip injection. The casts throw
            // ClassCastException unless this object's component is a ChangePasswordResultComponent
            // and the object is a ChangePasswordResultFragment.
            injected = true;
            ((ChangePasswordResultComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectChangePasswordResultFragment((ChangePasswordResultFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach the base context is null, so this returns null, unless the Hilt flag read
        // in attachContext disabled that behaviour.
        if (super.getContext() == null && !disableGetContextFix) {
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
        // Clones with a fresh wrapper so views inflated here resolve against this fragment.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Passes on first attach or on re-attach to the same activity A. Attaching to activity B
        // after A fails, since the cached wrapper still points at A.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        attachContext();
        injectIfNeeded();
    }
}
