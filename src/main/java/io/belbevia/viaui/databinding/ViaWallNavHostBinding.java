/*
 * Binds a layout whose root view is itself a FragmentContainerView, so getRoot() and navHost
 * return the same object. The inflate methods inflate without attaching, add the root to the
 * parent only if asked, and then hand the root to bind. bind only casts the root and does no child
 * lookups.
 */
package io.belbevia.viaui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import res.Layouts;

public final class ViaWallNavHostBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView navHost;

    private ViaWallNavHostBinding(@NonNull FragmentContainerView rootView,
                                  @NonNull FragmentContainerView navHost) {
        this.rootView = rootView;
        this.navHost = navHost;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViaWallNavHostBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViaWallNavHostBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the parent shape the layout params while
        // returning the root itself. attachToParent true needs a non-null parent, since addView is
        // then called on it.
        View root = inflater.inflate(Layouts.via_wall_nav_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViaWallNavHostBinding bind(@NonNull View rootView) {
        // Rejects a null root with a NullPointerException before the casts.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view itself is the nav host.
        FragmentContainerView navHost = (FragmentContainerView) rootView;

        // Throws ClassCastException if the root is not a FragmentContainerView.
        return new ViaWallNavHostBinding((FragmentContainerView) rootView, navHost);
    }
}
