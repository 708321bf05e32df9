/*
 * Binds the banner layout, whose views are inflated directly into a caller-supplied parent, so
 * that parent becomes the root. bind looks up seven required children in order: three buttons, a
 * card, an icon and two text views. It stops at the first one that is absent and throws a
 * NullPointerException naming its resource. The text view fields are paired crosswise with the
 * IDs: titleView is found by heading_view and subtitleView by title_view.
 */
package io.belbevia.viaui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

import res.Ids;
import res.Layouts;

public final class ViewViaBannerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ViaButton primaryButton;

    @NonNull
    public final ViaButton secondaryButton;

    @NonNull
    public final ViaButton tertiaryButton;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView icon;

    /**
     * Looked up by heading_view, not by title_view.
     */
    @NonNull
    public final ViaTextView titleView;

    /**
     * Looked up by title_view, not by subtitle_view.
     */
    @NonNull
    public final ViaTextView subtitleView;

    private ViewViaBannerBinding(@NonNull View rootView, @NonNull ViaButton primaryButton,
                                 @NonNull ViaButton secondaryButton, @NonNull ViaButton tertiaryButton,
                                 @NonNull MaterialCardView card, @NonNull ImageView icon,
                                 @NonNull ViaTextView titleView, @NonNull ViaTextView subtitleView) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.card = card;
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewViaBannerBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        // The parent must be non-null because the layout's views are added into it and it becomes
        // the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is attached to the parent here, so bind searches the parent for the children.
        inflater.inflate(Layouts.view_via_banner, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewViaBannerBinding bind(@NonNull View rootView) {
        int id;
        // Any lookup that fails breaks out with id set to the missing view's ID. Only a complete
        // set of seven children reaches the return.
        missingId:
        {
            id = Ids.primary_button;
            ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = Ids.secondary_button;
            ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = Ids.tertiary_button;
            ViaButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            // Besides the three buttons, the card is also required; an absent card stops the
            // binding here.
            id = Ids.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = Ids.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // heading_view supplies titleView, and title_view below supplies subtitleView.
            id = Ids.heading_view;
            ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = Ids.title_view;
            ViaTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The root is kept as a plain View with no cast, since it is the caller's parent.
            return new ViewViaBannerBinding(rootView, primaryButton, secondaryButton, tertiaryButton,
                    card, icon, titleView, subtitleView);
        }
        // The numeric ID becomes a package:type/name string so the exception shows which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
