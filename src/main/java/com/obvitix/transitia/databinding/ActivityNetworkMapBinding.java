/*
 * Holds typed references to the network map layout, whose root FrameLayout is also exposed as
 * mapContainer. inflate creates the view tree and bind wraps its root without searching for any
 * child, so the only failures possible are a null root or the wrong root type.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ActivityNetworkMapBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout mapContainer;

    private ActivityNetworkMapBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout mapContainer) {
        this.root = rootView;
        this.mapContainer = mapContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNetworkMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params from a parent reach the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNetworkMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false, then adds the root to parent only when asked; parent must be
        // non-null for that.
        View root = inflater.inflate(LayoutResources.activity_network_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNetworkMapBinding bind(@NonNull View rootView) {
        // Rejects a null root with a NullPointerException carrying the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException here.
        FrameLayout mapContainer = (FrameLayout) rootView;

        return new ActivityNetworkMapBinding((FrameLayout) rootView, mapContainer);
    }
}
