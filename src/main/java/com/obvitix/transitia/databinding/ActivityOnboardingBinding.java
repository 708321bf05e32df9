/*
 * Holds typed references to the onboarding layout, whose root FragmentContainerView is also
 * exposed as container. inflate builds the layout and bind only casts the root, so no child lookup
 * can fail.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView root;

    @NonNull
    public final FragmentContainerView container;

    private ActivityOnboardingBinding(@NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView container) {
        this.root = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return root;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root keeps no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached to parent only after inflation, and only when attachToParent is
        // true; parent must then be non-null.
        View root = inflater.inflate(LayoutResources.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        // A null root produces a NullPointerException with the message rootView instead of
        // reaching the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Root and container are one object; any other root type throws ClassCastException.
        FragmentContainerView container = (FragmentContainerView) rootView;

        return new ActivityOnboardingBinding((FragmentContainerView) rootView, container);
    }
}
