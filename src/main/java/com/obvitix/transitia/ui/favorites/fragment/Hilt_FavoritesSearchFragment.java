/*
 * Supplies dependency injection and a component-aware context for FavoritesSearchFragment. When
 * the fragment attaches, attachContext wraps and caches the host context, then injectIfNeeded
 * obtains the generated component, casts it to FavoriteNodeDao and injects this fragment. A flag
 * stops any later attach from injecting again. getContext returns the cached wrapper, and
 * onGetLayoutInflater rebinds the inflater to a wrapper so inflated views resolve through the same
 * component.
 */
package com.obvitix.transitia.ui.favorites.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.injection.BaseAlertFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import injectors.FavoriteNodeDao;

public abstract class Hilt_FavoritesSearchFragment extends BaseAlertFragment {
    private ContextWrapper componentContext;
    /**
     * Recorded alongside the wrapper; when true, getContext still returns the cached wrapper while
     * super.getContext() is null.
     */
    private boolean baseContextPresent = false;
    private boolean injected = false;

    Hilt_FavoritesSearchFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void attachContext() {
        // Only the first call builds the wrapper and reads the flag; later calls keep the
        // original, even if the host context has changed.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            baseContextPresent = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (injected) {
            return;
        }
        // Set ahead of the component call, so repeated or nested calls return early.
        injected = true;
        ((FavoriteNodeDao) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                .injectFavoritesSearchFragment((FavoritesSearchFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public Context getContext() {
        // While detached there is no context to wrap, unless the flag keeps the wrapper
        if (super.getContext() == null && !baseContextPresent) {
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
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation keeps the parent inflater's configuration, but its context becomes a wrapper
        // bound to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Succeeds when no wrapper exists yet or the wrapper still resolves to this activity;
        // reattaching to another activity throws IllegalStateException.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        attachContext();
        injectIfNeeded();
    }

}
