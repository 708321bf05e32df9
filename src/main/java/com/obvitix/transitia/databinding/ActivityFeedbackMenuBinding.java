/*
 * Holds typed references to the feedback menu layout's views. inflate builds the view tree and
 * passes its root to bind. bind looks up the app bar, collapsing toolbar, list and toolbar by ID
 * and stores them in final fields beside a CoordinatorLayout root. If a required child is missing,
 * bind stops with a NullPointerException that names that ID.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout;

public final class ActivityFeedbackMenuBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FontAwareCollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityFeedbackMenuBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull FontAwareCollapsingToolbarLayout collapsingToolbar,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFeedbackMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params from a parent are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view afterwards, so bind receives the
        // layout's own root. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutResources.activity_feedback_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, and the first null result breaks out
        // with id still naming that view. Example: if collapsing_toolbar is absent, app_bar
        // passes, the break leaves id as ResourceIds.collapsing_toolbar, and the last two lookups
        // never run.
        missingId: {
            id = ResourceIds.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIds.collapsing_toolbar;
            FontAwareCollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = ResourceIds.feedback_menu_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a CoordinatorLayout throws
            // ClassCastException.
            return new ActivityFeedbackMenuBinding((CoordinatorLayout) rootView, appBar,
                    collapsingToolbar, recyclerView, toolbar);
        }
        // Converts the failing numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
