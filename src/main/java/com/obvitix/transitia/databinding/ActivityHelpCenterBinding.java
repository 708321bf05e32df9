/*
 * Holds typed references to the help center layout, whose root is itself a FragmentContainerView,
 * so root and container are the same view. inflate builds the layout and bind only casts the root.
 * No child lookup takes place, so no missing-ID error can arise.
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

public final class ActivityHelpCenterBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView root;

    @NonNull
    public final FragmentContainerView container;

    private ActivityHelpCenterBinding(@NonNull FragmentContainerView rootView,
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
    public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view to parent only on request; parent must be
        // non-null in that case.
        View root = inflater.inflate(LayoutResources.activity_help_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpCenterBinding bind(@NonNull View rootView) {
        // The explicit check reports a null root as a NullPointerException named rootView, before
        // the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        FragmentContainerView container = (FragmentContainerView) rootView;

        return new ActivityHelpCenterBinding((FragmentContainerView) rootView, container);
    }
}
