/*
 * Holds typed, final references to the views of the layout LayoutResources.u1 so callers use
 * fields instead of repeated id lookups. inflate inflates that layout, optionally adds it to a
 * parent, and passes the root to bind. bind searches the root's descendants for twenty-four
 * required views in a fixed order, throws a NullPointerException naming the first one absent, and
 * otherwise passes them all to the private constructor. One of them, the subtree under
 * ResourceIds.S6, is wrapped in a nested LayoutZalnolixPreviewFeatureBinding instead of being
 * stored as a view.
 */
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
 * Implements ViewBinding, so code written against that interface can reach this layout's root
 * through getRoot without knowing the concrete binding.
 */
public final class FragmentZalnolixPurchaseBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; it is the same object bind received, stored after
     * a cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ViaButton buttonJoin;

    @NonNull
    public final ViaButton buttonPurchase;

    @NonNull
    public final ViaButton buttonClosePreview;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final View viewToolbarBackground;

    @NonNull
    public final ImageView imageviewPreview;

    @NonNull
    public final ImageView directions;

    @NonNull
    public final ImageView filters;

    @NonNull
    public final LinearLayout layoutBottomBar;

    /**
     * The only field that is a binding rather than a view; it is built by passing the view found
     * under ResourceIds.S6 to LayoutZalnolixPreviewFeatureBinding.bind.
     */
    @NonNull
    public final LayoutZalnolixPreviewFeatureBinding layoutPreviewFeature;

    @NonNull
    public final RelativeLayout layoutBackground;

    @NonNull
    public final LinearLayout layoutPurchaseSection;

    @NonNull
    public final ShapeableShadowLayout layoutTextviewBadge;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerviewSku;

    @NonNull
    public final ConstraintLayout layoutHeader;

    @NonNull
    public final ViaTextView textviewPricePeriod;

    @NonNull
    public final ViaTextView textviewPromotion;

    @NonNull
    public final Toolbar toolbarZalnolix;

    @NonNull
    public final BlurView blurviewPreview;

    /**
     * Like viewToolbarBackground, this is held as a plain View, so only View methods are reachable
     * on it without a cast.
     */
    @NonNull
    public final View layoutToolbarTitle;

    @NonNull
    public final RestoreTermsUnsubView restoreTermsUnsubView;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null; the constructor stores the references without further checks.
     */
    private FragmentZalnolixPurchaseBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
                                            @NonNull ViaButton buttonJoin, @NonNull ViaButton buttonPurchase,
                                            @NonNull ViaButton buttonClosePreview,
                                            @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
                                            @NonNull View viewToolbarBackground, @NonNull ImageView imageviewPreview,
                                            @NonNull ImageView directions, @NonNull ImageView filters,
                                            @NonNull LinearLayout layoutBottomBar,
                                            @NonNull LayoutZalnolixPreviewFeatureBinding layoutPreviewFeature,
                                            @NonNull RelativeLayout layoutBackground, @NonNull LinearLayout layoutPurchaseSection,
                                            @NonNull ShapeableShadowLayout layoutTextviewBadge,
                                            @NonNull LoadingStatusView loadingStatusView, @NonNull NestedScrollView nestedScrollView,
                                            @NonNull RecyclerView recyclerviewSku, @NonNull ConstraintLayout layoutHeader,
                                            @NonNull ViaTextView textviewPricePeriod, @NonNull ViaTextView textviewPromotion,
                                            @NonNull Toolbar toolbarZalnolix, @NonNull BlurView blurviewPreview,
                                            @NonNull View layoutToolbarTitle, @NonNull RestoreTermsUnsubView restoreTermsUnsubView
    ) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.buttonJoin = buttonJoin;
        this.buttonPurchase = buttonPurchase;
        this.buttonClosePreview = buttonClosePreview;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.viewToolbarBackground = viewToolbarBackground;
        this.imageviewPreview = imageviewPreview;
        this.directions = directions;
        this.filters = filters;
        this.layoutBottomBar = layoutBottomBar;
        this.layoutPreviewFeature = layoutPreviewFeature;
        this.layoutBackground = layoutBackground;
        this.layoutPurchaseSection = layoutPurchaseSection;
        this.layoutTextviewBadge = layoutTextviewBadge;
        this.loadingStatusView = loadingStatusView;
        this.nestedScrollView = nestedScrollView;
        this.recyclerviewSku = recyclerviewSku;
        this.layoutHeader = layoutHeader;
        this.textviewPricePeriod = textviewPricePeriod;
        this.textviewPromotion = textviewPromotion;
        this.toolbarZalnolix = toolbarZalnolix;
        this.blurviewPreview = blurviewPreview;
        this.layoutToolbarTitle = layoutToolbarTitle;
        this.restoreTermsUnsubView = restoreTermsUnsubView;
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of rootView and skips rootView
     * itself, so an id placed on the root never satisfies a lookup. Only the first absent view is
     * reported, because the search stops there and later ids are never tried.
     */
    @NonNull
    public static FragmentZalnolixPurchaseBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id kept for the error message.
        int id;
        // The labeled block gives every failed lookup one shared exit through a single break,
        // while the success path returns from inside it, so the statements after the block run
        // only on a miss.
        missingId: {
            // id is overwritten before each lookup so that after a break it still holds the
            // failing id; for example, if buttonPurchase is absent, the block exits with id equal
            // to ResourceIds.F1 and buttonClosePreview onward are never searched.
            id = ResourceIds.V;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ResourceIds.R0;
            ViaButton buttonJoin = ViewBindings.findChildViewById(rootView, id);
            if (buttonJoin == null) {
                break missingId;
            }

            id = ResourceIds.F1;
            ViaButton buttonPurchase = ViewBindings.findChildViewById(rootView, id);
            if (buttonPurchase == null) {
                break missingId;
            }

            id = ResourceIds.b2;
            ViaButton buttonClosePreview = ViewBindings.findChildViewById(rootView, id);
            if (buttonClosePreview == null) {
                break missingId;
            }

            id = ResourceIds.G2;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = ResourceIds.Z2;
            View viewToolbarBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewToolbarBackground == null) {
                break missingId;
            }

            id = ResourceIds.P4;
            ImageView imageviewPreview = ViewBindings.findChildViewById(rootView, id);
            if (imageviewPreview == null) {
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
            LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomBar == null) {
                break missingId;
            }

            id = ResourceIds.S6;
            // Kept as a plain View because it serves only as the root handed to the nested
            // binding.
            View previewFeatureView = ViewBindings.findChildViewById(rootView, id);
            if (previewFeatureView == null) {
                break missingId;
            }
            // This nested bind runs before layoutBackground and the later views are looked up, so
            // anything it throws surfaces ahead of a miss among those later ids.
            LayoutZalnolixPreviewFeatureBinding layoutPreviewFeature =
                    LayoutZalnolixPreviewFeatureBinding.bind(previewFeatureView);

            id = ResourceIds.b7;
            RelativeLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
            if (layoutBackground == null) {
                break missingId;
            }

            id = ResourceIds.e7;
            LinearLayout layoutPurchaseSection = ViewBindings.findChildViewById(rootView, id);
            if (layoutPurchaseSection == null) {
                break missingId;
            }

            id = ResourceIds.j7;
            ShapeableShadowLayout layoutTextviewBadge = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextviewBadge == null) {
                break missingId;
            }

            id = ResourceIds.R7;
            LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatusView == null) {
                break missingId;
            }

            id = ResourceIds.r8;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = ResourceIds.U8;
            RecyclerView recyclerviewSku = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewSku == null) {
                break missingId;
            }

            id = ResourceIds.f9;
            ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = ResourceIds.Ya;
            ViaTextView textviewPricePeriod = ViewBindings.findChildViewById(rootView, id);
            if (textviewPricePeriod == null) {
                break missingId;
            }

            id = ResourceIds.Zc;
            ViaTextView textviewPromotion = ViewBindings.findChildViewById(rootView, id);
            if (textviewPromotion == null) {
                break missingId;
            }

            id = ResourceIds.Fe;
            Toolbar toolbarZalnolix = ViewBindings.findChildViewById(rootView, id);
            if (toolbarZalnolix == null) {
                break missingId;
            }

            id = ResourceIds.af;
            BlurView blurviewPreview = ViewBindings.findChildViewById(rootView, id);
            if (blurviewPreview == null) {
                break missingId;
            }

            id = ResourceIds.ff;
            View layoutToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbarTitle == null) {
                break missingId;
            }

            id = ResourceIds.zf;
            RestoreTermsUnsubView restoreTermsUnsubView = ViewBindings.findChildViewById(rootView, id);
            if (restoreTermsUnsubView == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups succeeded. The FrameLayout cast is not
            // checked by any lookup: a root of another type throws ClassCastException here rather
            // than the missing-view NullPointerException.
            return new FragmentZalnolixPurchaseBinding((FrameLayout) rootView, appBarLayout, buttonJoin,
                    buttonPurchase, buttonClosePreview,
                    collapsingToolbarLayout, viewToolbarBackground, imageviewPreview, directions, filters,
                    layoutBottomBar, layoutPreviewFeature, layoutBackground, layoutPurchaseSection,
                    layoutTextviewBadge, loadingStatusView, nestedScrollView, recyclerviewSku, layoutHeader,
                    textviewPricePeriod, textviewPromotion, toolbarZalnolix, blurviewPreview, layoutToolbarTitle, restoreTermsUnsubView);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // identifies the absent view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so bind declares nothing and callers need no try block; a layout
        // lacking any required view fails as soon as it is bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent, so the inflated root receives no layout params from a container; the
     * three-argument overload is needed when the root will live in a known parent.
     */
    @NonNull
    public static FragmentZalnolixPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the stored root typed as FrameLayout, a narrower type than the View that ViewBinding
     * declares, so callers can use its layout methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static FragmentZalnolixPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: LayoutInflater then returns the inflated root itself,
        // with layout params generated from parent when parent is non-null, instead of returning
        // parent, and bind needs that root.
        View root = inflater.inflate(LayoutResources.u1, parent, false);
        if (attachToParent) {
            // Adding the view here, after inflation, attaches it to parent while keeping root as
            // the value handed to bind.
            parent.addView(root);
        }
        return bind(root);
    }
}
