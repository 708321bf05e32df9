/*
 * Holds typed references to the image preview layout. inflate builds the view tree and bind finds
 * two ViaButtons and a PhotoView by ID under a ConstraintLayout root, keeping them in final
 * fields. The lookups run in a fixed order, and the first one missing ends bind with a
 * NullPointerException naming that resource.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.getstream.photoview.PhotoView;
import io.belbevia.viaui.view.button.ViaButton;

public final class ActivityPreviewImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ViaButton firstButton;

    @NonNull
    public final ViaButton secondButton;

    @NonNull
    public final PhotoView photoView;

    private ActivityPreviewImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
            @NonNull PhotoView photoView) {
        this.root = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params from a parent are set on the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the root to parent afterwards only when asked;
        // parent must be non-null for that.
        View root = inflater.inflate(LayoutResources.activity_preview_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its ID in id before searching, so the break reports the first missing
        // view. Example: with preview_second_button absent, the first button passes, id stays
        // ResourceIds.preview_second_button, and photo_view is never looked up.
        missingId: {
            id = ResourceIds.preview_first_button;
            ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.preview_second_button;
            ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIds.photo_view;
            PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            // The root is cast unchecked; any root that is not a ConstraintLayout throws
            // ClassCastException.
            return new ActivityPreviewImageBinding((ConstraintLayout) rootView, firstButton,
                    secondButton, photoView);
        }
        // Resolves the failing ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
