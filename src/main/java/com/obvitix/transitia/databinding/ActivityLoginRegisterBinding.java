/*
 * Holds typed references to the login and register layout, whose root FragmentContainerView also
 * serves as the container field. inflate creates the view tree and bind wraps its root. No child
 * lookup takes place, so a wrong root type fails only at the cast.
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

public final class ActivityLoginRegisterBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView root;

    @NonNull
    public final FragmentContainerView container;

    private ActivityLoginRegisterBinding(@NonNull FragmentContainerView rootView,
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
    public static ActivityLoginRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent after inflation, and only when attachToParent is true;
        // parent must be non-null then.
        View root = inflater.inflate(LayoutResources.activity_login_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginRegisterBinding bind(@NonNull View rootView) {
        // A null root is reported as a NullPointerException carrying the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Root and container are the same object, and a root that is not a FragmentContainerView
        // throws ClassCastException.
        FragmentContainerView container = (FragmentContainerView) rootView;

        return new ActivityLoginRegisterBinding((FragmentContainerView) rootView, container);
    }
}
