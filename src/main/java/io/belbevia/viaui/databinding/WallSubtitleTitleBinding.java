/*
 * Holds typed references to the layout's close button, subtitle, title and content stub, each
 * found once by bind. inflate builds the view tree and then hands it to bind, so both entry points
 * fail the same way when a view is missing.
 */
package io.belbevia.viaui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

import res.Ids;
import res.Layouts;

/** Binding of wall_subtitle_title: a closeable wall with a subtitle, a title and a content stub. */
public final class WallSubtitleTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViaButton closeButton;

    @NonNull
    public final ViaTextView subtitleView;

    @NonNull
    public final ViaTextView titleView;

    @NonNull
    public final ViewStub contentStub;

    private WallSubtitleTitleBinding(@NonNull LinearLayout rootView, @NonNull ViaButton closeButton,
                                     @NonNull ViaTextView subtitleView, @NonNull ViaTextView titleView,
                                     @NonNull ViewStub contentStub) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.contentStub = contentStub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WallSubtitleTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so the returned root is the
        // inflated view itself and not the parent. With attachToParent true, parent must not be
        // null.
        View root = inflater.inflate(Layouts.wall_subtitle_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallSubtitleTitleBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up, so the error below names the first view that was not
        // found.
        int id;
        // Each lookup that finds nothing breaks out of this labeled block to the error. The
        // binding is returned only when all four views exist.
        missingId:
        {
            id = Ids.close_button;
            ViaButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = Ids.subtitle_view;
            ViaTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = Ids.title_view;
            ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = Ids.content_stub;
            ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
            if (contentStub == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new WallSubtitleTitleBinding((LinearLayout) rootView, closeButton, subtitleView,
                    titleView, contentStub);
        }
        // getResourceName turns the numeric id into its full resource name, so the message says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
