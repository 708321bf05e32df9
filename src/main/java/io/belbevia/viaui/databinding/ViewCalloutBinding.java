/*
 * Binds the callout layout, whose views are inflated directly into a caller-supplied parent, so
 * that parent becomes the binding's root. bind looks up five required children in a fixed order
 * and stops at the first one missing. It then throws a NullPointerException that names that view's
 * resource. The fields do not follow the IDs' names: buttonAction comes from primary_button,
 * textviewTitle from heading_view, and textviewBody from title_view.
 */
package io.belbevia.viaui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

import res.Ids;
import res.Layouts;

public final class ViewCalloutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ViaButton buttonAction;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ViaTextView textviewTitle;

    @NonNull
    public final ViaTextView textviewBody;

    private ViewCalloutBinding(@NonNull View rootView, @NonNull ViaButton actionButton,
                               @NonNull ImageView icon, @NonNull LinearLayout container,
                               @NonNull ViaTextView titleView, @NonNull ViaTextView subtitleView) {
        this.rootView = rootView;
        this.buttonAction = actionButton;
        this.icon = icon;
        this.container = container;
        this.textviewTitle = titleView;
        this.textviewBody = subtitleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCalloutBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        // A parent is required because the layout's views are added straight into it and it then
        // serves as the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to the non-null parent, and bind then
        // searches the parent rather than a separate root.
        inflater.inflate(Layouts.view_callout, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewCalloutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID it looked for.
        // Success returns from inside the block, so the code after it runs only on failure.
        missingId:
        {
            id = Ids.primary_button;
            ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Ids.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Ids.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // heading_view fills textviewTitle, and title_view, looked up next, fills
            // textviewBody.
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

            return new ViewCalloutBinding(rootView, actionButton, icon, container, titleView,
                    subtitleView);
        }
        // getResourceName turns the numeric ID into a readable package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
