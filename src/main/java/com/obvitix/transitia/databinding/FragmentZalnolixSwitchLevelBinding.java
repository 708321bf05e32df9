/*
 * Gives typed, final references to the views of the layout LayoutResources.w1, whose root is a
 * CoordinatorLayout. inflate inflates it, optionally adds it to a parent and passes the root to
 * bind. bind finds thirteen required descendants in a fixed order, throws a NullPointerException
 * naming the first one absent, and otherwise stores them through the private constructor. Unlike
 * the two bindings before it, there is no nested binding and no BlurView, and the toolbar is found
 * under ResourceIds.ue rather than Fe.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.RestoreTermsUnsubView;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentZalnolixSwitchLevelBinding implements ViewBinding {
    /**
     * Typed CoordinatorLayout, so bind can only succeed on a hierarchy with that root type; any
     * other root fails at the final cast with ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ViaButton actionButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout relativeContainer;

    @NonNull
    public final ShapeableShadowLayout shadowLayout;

    /**
     * Found under ResourceIds.U8, the same id the purchase binding stores as recyclerviewSku.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * firstText through fifthText are found under ResourceIds pb, rd, Bd, Cd and Xd, in that
     * order.
     */
    @NonNull
    public final ViaTextView firstText;

    @NonNull
    public final ViaTextView secondText;

    @NonNull
    public final ViaTextView thirdText;

    @NonNull
    public final ViaTextView fourthText;

    @NonNull
    public final ViaTextView fifthText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RestoreTermsUnsubView restoreTermsView;

    /**
     * Private, so every instance comes from bind with all thirteen views already checked against
     * null.
     */
    private FragmentZalnolixSwitchLevelBinding(@NonNull CoordinatorLayout rootView,
                                               @NonNull AppBarLayout appBar,
                                               @NonNull ViaButton actionButton,
                                               @NonNull ImageView imageView,
                                               @NonNull RelativeLayout relativeContainer,
                                               @NonNull ShapeableShadowLayout shadowLayout,
                                               @NonNull RecyclerView recyclerView,
                                               @NonNull ViaTextView firstText, @NonNull ViaTextView secondText,
                                               @NonNull ViaTextView thirdText, @NonNull ViaTextView fourthText,
                                               @NonNull ViaTextView fifthText,
                                               @NonNull Toolbar toolbar,
                                               @NonNull RestoreTermsUnsubView restoreTermsView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.relativeContainer = relativeContainer;
        this.shadowLayout = shadowLayout;
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.toolbar = toolbar;
        this.restoreTermsView = restoreTermsView;
    }

    /**
     * Lookups search the descendants of rootView, never rootView itself, in the order below; the
     * first miss ends the search, so one call reports at most one missing id.
     */
    @NonNull
    public static FragmentZalnolixSwitchLevelBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // id is updated before each lookup so the error path knows which one failed; if
            // shadowLayout is absent, for example, the block exits with id equal to ResourceIds.P6
            // and recyclerView onward are skipped.
            id = ResourceIds.V;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIds.k2;
            ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.k5;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.N6;
            RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
            if (relativeContainer == null) {
                break missingId;
            }

            id = ResourceIds.P6;
            ShapeableShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = ResourceIds.U8;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.pb;
            ViaTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.rd;
            ViaTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.Bd;
            ViaTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ResourceIds.Cd;
            ViaTextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ResourceIds.Xd;
            ViaTextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = ResourceIds.ue;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.zf;
            RestoreTermsUnsubView restoreTermsView = ViewBindings.findChildViewById(rootView, id);
            if (restoreTermsView == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeeded; this cast is the only place the
            // root type is enforced.
            return new FragmentZalnolixSwitchLevelBinding((CoordinatorLayout) rootView, appBar, actionButton, imageView,
                    relativeContainer, shadowLayout, recyclerView, firstText, secondText, thirdText,
                    fourthText, fifthText, toolbar, restoreTermsView);
        }
        // Names the absent view by its full package:type/entry resource name rather than its int
        // value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root carries no layout params from a container.
     */
    @NonNull
    public static FragmentZalnolixSwitchLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the root bind received, typed as CoordinatorLayout rather than View.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it.
     */
    @NonNull
    public static FragmentZalnolixSwitchLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so LayoutInflater returns the inflated root rather than parent;
        // bind needs that root, and attaching happens separately below.
        View root = inflater.inflate(LayoutResources.w1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
