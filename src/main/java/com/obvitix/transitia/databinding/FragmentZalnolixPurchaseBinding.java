package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.RestoreTermsUnsubView;
import com.obvitix.transitia.view.set.LoadingStatusView;

import eightbitlab.com.blurview.BlurView;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Binding for the purchase layout. Every field is non-null because bind() throws before
 * construction if any required view is absent, so callers never null-check these references.
 */
public final class FragmentZalnolixPurchaseBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ViaButton actionButton;

    @NonNull
    public final ViaButton secondaryButton;

    @NonNull
    public final ViaButton tertiaryButton;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView ads;

    @NonNull
    public final ImageView directions;

    @NonNull
    public final ImageView filters;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Nested binding for an included layout. It is built by binding the included root view, so a
     * missing child inside the include fails in that binding's own bind().
     */
    @NonNull
    public final LayoutZalnolixPreviewFeatureBinding previewFeatureBinding;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ShapeableShadowLayout shadowLayout;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ViaTextView titleTextView;

    @NonNull
    public final ViaTextView priceTextView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final BlurView blurView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final RestoreTermsUnsubView restoreTermsView;

    /**
     * Private so that instances only come from bind() or inflate(), which guarantee each argument
     * was found in the view tree.
     */
    private FragmentZalnolixPurchaseBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
                                            @NonNull ViaButton actionButton, @NonNull ViaButton secondaryButton,
                                            @NonNull ViaButton tertiaryButton,
                                            @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
                                            @NonNull View dividerView, @NonNull ImageView ads,
                                            @NonNull ImageView directions, @NonNull ImageView filters,
                                            @NonNull LinearLayout bottomLayout,
                                            @NonNull LayoutZalnolixPreviewFeatureBinding previewFeatureBinding,
                                            @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout contentLayout,
                                            @NonNull ShapeableShadowLayout shadowLayout,
                                            @NonNull LoadingStatusView loadingStatusView, @NonNull NestedScrollView scrollView,
                                            @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout constraintLayout,
                                            @NonNull ViaTextView titleTextView, @NonNull ViaTextView priceTextView,
                                            @NonNull Toolbar toolbar, @NonNull BlurView blurView,
                                            @NonNull View overlayView, @NonNull RestoreTermsUnsubView restoreTermsView
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.dividerView = dividerView;
        this.ads = ads;
        this.directions = directions;
        this.filters = filters;
        this.bottomLayout = bottomLayout;
        this.previewFeatureBinding = previewFeatureBinding;
        this.relativeLayout = relativeLayout;
        this.contentLayout = contentLayout;
        this.shadowLayout = shadowLayout;
        this.loadingStatusView = loadingStatusView;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.constraintLayout = constraintLayout;
        this.titleTextView = titleTextView;
        this.priceTextView = priceTextView;
        this.toolbar = toolbar;
        this.blurView = blurView;
        this.overlayView = overlayView;
        this.restoreTermsView = restoreTermsView;
    }

    /**
     * Looks up each required child of rootView by id and fails fast on the first one that is
     * absent. The cast to FrameLayout assumes the layout root is a FrameLayout, and any other root
     * type throws ClassCastException after all lookups succeed.
     */
    @NonNull
    public static FragmentZalnolixPurchaseBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id kept for the error message.
        int id;
        // The labeled block lets every lookup share one failure path. Success returns from inside
        // the block, so falling out of it always means id holds the id of the view that was not
        // found.
        missingId: {
            id = ResourceIds.V;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIds.R0;
            ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.F1;
            ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds.b2;
            ViaButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = ResourceIds.G2;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = ResourceIds.Z2;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.P4;
            ImageView ads = ViewBindings.findChildViewById(rootView, id);
            if (ads == null) {
                break missingId;
            }

            id = ResourceIds.e5;
            ImageView directions = ViewBindings.findChildViewById(rootView, id);
            if (directions == null) {
                break missingId;
            }

            id = ResourceIds.H5;
            ImageView filters = ViewBindings.findChildViewById(rootView, id);
            if (filters == null) {
                break missingId;
            }

            id = ResourceIds.o6;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIds.S6;
            // The include's root is fetched as a plain View because only its id is checked here.
            // Its children are resolved by the nested bind() call below.
            View previewFeatureView = ViewBindings.findChildViewById(rootView, id);
            if (previewFeatureView == null) {
                break missingId;
            }
            // Runs only after the include root is known to exist, so the nested bind() never
            // receives null.
            LayoutZalnolixPreviewFeatureBinding previewFeatureBinding =
                    LayoutZalnolixPreviewFeatureBinding.bind(previewFeatureView);

            id = ResourceIds.b7;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = ResourceIds.e7;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.j7;
            ShapeableShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = ResourceIds.R7;
            LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatusView == null) {
                break missingId;
            }

            id = ResourceIds.r8;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.U8;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.f9;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = ResourceIds.Ya;
            ViaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = ResourceIds.Zc;
            ViaTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = ResourceIds.Fe;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.af;
            BlurView blurView = ViewBindings.findChildViewById(rootView, id);
            if (blurView == null) {
                break missingId;
            }

            id = ResourceIds.ff;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = ResourceIds.zf;
            RestoreTermsUnsubView restoreTermsView = ViewBindings.findChildViewById(rootView, id);
            if (restoreTermsView == null) {
                break missingId;
            }

            // All lookups succeeded, so every constructor argument is non-null.
            return new FragmentZalnolixPurchaseBinding((FrameLayout) rootView, appBar, actionButton,
                    secondaryButton, tertiaryButton,
                    collapsingToolbarLayout, dividerView, ads, directions, filters,
                    bottomLayout, previewFeatureBinding, relativeLayout, contentLayout,
                    shadowLayout, loadingStatusView, scrollView, recyclerView, constraintLayout,
                    titleTextView, priceTextView, toolbar, blurView, overlayView, restoreTermsView);
        }
        // Reached only by a break, so id is the missing view's id. getResourceName can itself
        // throw if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is a layout and binding mismatch, which is why it is reported as an
        // unchecked exception rather than a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentZalnolixPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent, so the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentZalnolixPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is always the layout root, which
        // bind() needs. Attaching is then done by hand below. Passing parent still supplies layout
        // params.
        View root = inflater.inflate(LayoutResources.u1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
