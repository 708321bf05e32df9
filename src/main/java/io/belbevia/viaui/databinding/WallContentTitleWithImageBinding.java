/*
 * Binds a layout with a ConstraintLayout root that holds three buttons, a Flow helper, an image
 * and three text views. The inflate methods inflate without attaching, optionally add the root to
 * the parent, and then call bind. bind finds the eight children in a fixed order and throws a
 * NullPointerException naming the first one that is missing. Field names do not match the IDs. The
 * buttons come from action_button, second_action_button and third_action_button, and icon comes
 * from image. titleView comes from headline_view, subtitleView from subheading_view, and
 * descriptionView from title_view.
 */
package io.belbevia.viaui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

import res.Ids;
import res.Layouts;

public final class WallContentTitleWithImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViaButton primaryButton;

    @NonNull
    public final ViaButton secondaryButton;

    @NonNull
    public final ViaButton tertiaryButton;

    /**
     * Flow is a ConstraintLayout virtual layout that positions the views it references; it is
     * bound here as a required child.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final ImageView icon;

    /**
     * Found by headline_view.
     */
    @NonNull
    public final ViaTextView titleView;

    @NonNull
    public final ViaTextView subtitleView;

    /**
     * Found by title_view, so title_view means the description in this layout.
     */
    @NonNull
    public final ViaTextView descriptionView;

    private WallContentTitleWithImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
            @NonNull ViaButton tertiaryButton, @NonNull Flow flow, @NonNull ImageView icon,
            @NonNull ViaTextView titleView, @NonNull ViaTextView subtitleView,
            @NonNull ViaTextView descriptionView) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.flow = flow;
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WallContentTitleWithImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not resolved against anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallContentTitleWithImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and the root is returned unattached.
        // attachToParent true needs a non-null parent, because addView is then called on it.
        View root = inflater.inflate(Layouts.wall_content_title_with_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallContentTitleWithImageBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id holding the missing ID, and all eight must be
        // found to reach the return.
        missingId:
        {
            // The primary button comes from action_button, the same ID the other wall layouts use
            // for their single action button.
            id = Ids.action_button;
            ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = Ids.second_action_button;
            ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = Ids.third_action_button;
            ViaButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = Ids.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            // The image ID fills the icon field.
            id = Ids.image;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The three text views come from headline_view, subheading_view and title_view, in
            // that order.
            id = Ids.headline_view;
            ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = Ids.subheading_view;
            ViaTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = Ids.title_view;
            ViaTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new WallContentTitleWithImageBinding((ConstraintLayout) rootView, primaryButton,
                    secondaryButton, tertiaryButton, flow, icon, titleView, subtitleView,
                    descriptionView);
        }
        // The numeric ID becomes a package:type/name string so the exception says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
