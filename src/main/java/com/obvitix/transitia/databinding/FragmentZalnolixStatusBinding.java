/*
 * Gives typed, final references to the views of the layout LayoutResources.v1. inflate inflates
 * that layout, optionally adds it to a parent and passes the root to bind. bind finds twenty
 * required descendants in a fixed order, throws a NullPointerException naming the first one
 * absent, and otherwise stores them through the private constructor. The view under ResourceIds.s7
 * is wrapped in a nested LayoutZalnolixPreviewFeatureBinding. Several ids here also occur in
 * FragmentZalnolixPurchaseBinding under different field names; for example, ResourceIds.R0 is
 * secondButton here and buttonJoin there.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.RestoreTermsUnsubView;

import eightbitlab.com.blurview.BlurView;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Binds to a FrameLayout root, the type bind casts its argument to after all lookups succeed.
 */
public final class FragmentZalnolixStatusBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * firstButton through fifthButton are found under ResourceIds N0, R0, l2, m2 and n2, in that
     * order, as read in bind.
     */
    @NonNull
    public final ViaButton firstButton;

    @NonNull
    public final ViaButton secondButton;

    @NonNull
    public final ViaButton thirdButton;

    @NonNull
    public final ViaButton fourthButton;

    @NonNull
    public final ViaButton fifthButton;

    @NonNull
    public final CalloutView calloutView;

    /**
     * firstImage through fifthImage are found under ResourceIds x4, e5, l5, y5 and F5 in that
     * order; e5 is the same id the purchase binding stores as directions.
     */
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final ImageView fifthImage;

    /**
     * Found under ResourceIds.o6, the id the purchase binding stores as layoutBottomBar.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * A binding, not a view: bind builds it from the subtree under ResourceIds.s7, whereas the
     * purchase binding builds the same type from the view under ResourceIds.S6.
     */
    @NonNull
    public final LayoutZalnolixPreviewFeatureBinding previewFeatureBinding;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RelativeLayout relativeContainer;

    @NonNull
    public final ViaTextView statusText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final BlurView blurView;

    @NonNull
    public final RestoreTermsUnsubView restoreTermsView;

    /**
     * Private and reached only from bind after every argument was found, so it stores the
     * references without checking them.
     */
    private FragmentZalnolixStatusBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar, @NonNull ViaButton firstButton,
                                              @NonNull ViaButton secondButton, @NonNull ViaButton thirdButton,
                                              @NonNull ViaButton fourthButton, @NonNull ViaButton fifthButton,
                                              @NonNull CalloutView calloutView, @NonNull ImageView firstImage,
                                              @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
                                              @NonNull ImageView fifthImage, @NonNull LinearLayout contentLayout,
                                              @NonNull LayoutZalnolixPreviewFeatureBinding previewFeatureBinding,
                                              @NonNull NestedScrollView scrollView, @NonNull RelativeLayout relativeContainer,
                                              @NonNull ViaTextView statusText, @NonNull Toolbar toolbar,
                                              @NonNull BlurView blurView, @NonNull RestoreTermsUnsubView restoreTermsView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.calloutView = calloutView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.contentLayout = contentLayout;
        this.previewFeatureBinding = previewFeatureBinding;
        this.scrollView = scrollView;
        this.relativeContainer = relativeContainer;
        this.statusText = statusText;
        this.toolbar = toolbar;
        this.blurView = blurView;
        this.restoreTermsView = restoreTermsView;
    }

    /**
     * Each lookup searches only the descendants of rootView, never rootView itself, and runs in
     * the order written; the search stops at the first miss, so at most one missing id is reported
     * per call.
     */
    @NonNull
    public static FragmentZalnolixStatusBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // id is set before every lookup so that a break leaves the failing id behind; for
            // example, if calloutView is absent, the block exits with id equal to ResourceIds.t2,
            // and firstImage onward are never searched.
            id = ResourceIds.V;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIds.N0;
            ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.R0;
            ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIds.l2;
            ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ResourceIds.m2;
            ViaButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = ResourceIds.n2;
            ViaButton fifthButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = ResourceIds.t2;
            CalloutView calloutView = ViewBindings.findChildViewById(rootView, id);
            if (calloutView == null) {
                break missingId;
            }

            id = ResourceIds.x4;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ResourceIds.e5;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ResourceIds.l5;
            ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = ResourceIds.y5;
            ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = ResourceIds.F5;
            ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
            if (fifthImage == null) {
                break missingId;
            }

            id = ResourceIds.o6;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.s7;
            // Despite its name this variable is the plain subtree root; the binding made from it
            // is binding_previewFeatureBinding, which is what the constructor receives.
            View previewFeatureBinding = ViewBindings.findChildViewById(rootView, id);
            if (previewFeatureBinding == null) {
                break missingId;
            }
            // Built before scrollView and the remaining views are searched, so anything this
            // nested bind throws comes ahead of a miss among those later ids.
            LayoutZalnolixPreviewFeatureBinding binding_previewFeatureBinding =
                    LayoutZalnolixPreviewFeatureBinding.bind(previewFeatureBinding);

            id = ResourceIds.r8;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.g9;
            RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
            if (relativeContainer == null) {
                break missingId;
            }

            id = ResourceIds.he;
            ViaTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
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

            id = ResourceIds.zf;
            RestoreTermsUnsubView restoreTermsView = ViewBindings.findChildViewById(rootView, id);
            if (restoreTermsView == null) {
                break missingId;
            }

            // Runs only when all twenty lookups succeeded; a root that is not a FrameLayout throws
            // ClassCastException at this cast instead of the missing-view exception.
            return new FragmentZalnolixStatusBinding((FrameLayout) rootView, appBar, firstButton,
                    secondButton, thirdButton, fourthButton, fifthButton, calloutView, firstImage,
                    secondImage, thirdImage, fourthImage, fifthImage, contentLayout,
                    binding_previewFeatureBinding, scrollView, relativeContainer, statusText, toolbar,
                    blurView, restoreTermsView);
        }
        // Converts the failing int id to its full package:type/entry resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With a null parent the root gets no layout params from a container; use the three-argument
     * overload to inflate against a known parent.
     */
    @NonNull
    public static FragmentZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the root bind received, typed as FrameLayout rather than View.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it.
     */
    @NonNull
    public static FragmentZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the layout's own root
        // instead of parent, which is the view bind must receive; attaching is then done by hand
        // below.
        View root = inflater.inflate(LayoutResources.v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
