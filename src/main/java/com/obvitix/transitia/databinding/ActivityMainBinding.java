/*
 * Holds typed references to the main layout, whose root is a DrawerLayout. inflate builds the view
 * tree and hands it to bind. bind looks up nine children by ID in a fixed order and keeps them,
 * with the root, in final fields. The first child found missing ends bind with a
 * NullPointerException naming its resource. drawerLayout is the root itself and needs no lookup.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.view.RoundedLayout;
import com.obvitix.transitia.view.WindowsInsetLinearLayout;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final WindowsInsetLinearLayout windowInsetLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final RoundedLayout roundedLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageView backgroundImage;

    private ActivityMainBinding(@NonNull DrawerLayout rootView,
            @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
            @NonNull ImageView headerImage,
            @NonNull WindowsInsetLinearLayout windowInsetLayout,
            @NonNull RelativeLayout contentLayout, @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navigationView, @NonNull RoundedLayout roundedLayout,
            @NonNull TabLayout tabLayout, @NonNull ImageView backgroundImage) {
        this.root = rootView;
        this.contentFrame = contentFrame;
        this.coordinator = coordinator;
        this.headerImage = headerImage;
        this.windowInsetLayout = windowInsetLayout;
        this.contentLayout = contentLayout;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.roundedLayout = roundedLayout;
        this.tabLayout = tabLayout;
        this.backgroundImage = backgroundImage;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied to the DrawerLayout
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the root is added to parent afterwards only on
        // request, which requires a non-null parent.
        View root = inflater.inflate(LayoutResources.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, and each one sets id first, so the break carries the
        // ID of the first missing view. Example: if coordinator is absent, content_frame passes,
        // id is left as ResourceIds.coordinator, and the later children are never searched. A
        // failure past this point reports only that first missing view.
        missingId: {
            id = ResourceIds.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = ResourceIds.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = ResourceIds.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = ResourceIds.window_inset_layout;
            WindowsInsetLinearLayout windowInsetLayout = ViewBindings.findChildViewById(rootView, id);
            if (windowInsetLayout == null) {
                break missingId;
            }

            id = ResourceIds.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root serves as drawerLayout directly. This cast happens before the remaining
            // lookups, so a root of the wrong type throws ClassCastException even if later
            // children are missing.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = ResourceIds.navigation_view;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = ResourceIds.rounded_layout;
            RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
            if (roundedLayout == null) {
                break missingId;
            }

            id = ResourceIds.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds.background_image;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            // The same root is passed both as root and as drawerLayout.
            return new ActivityMainBinding((DrawerLayout) rootView, contentFrame, coordinator,
                    headerImage, windowInsetLayout, contentLayout, drawerLayout, navigationView,
                    roundedLayout, tabLayout, backgroundImage);
        }
        // Resolves the failing ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
