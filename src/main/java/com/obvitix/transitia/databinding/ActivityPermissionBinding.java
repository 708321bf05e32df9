/*
 * Holds typed references to the permission layout. inflate builds the view tree and bind finds a
 * ViaButton, an ImageView and a ViaTextView by ID under a ConstraintLayout root. The three are
 * looked up in order, and the first one missing stops bind with a NullPointerException naming that
 * resource.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ActivityPermissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ViaButton button;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ViaTextView text;

    private ActivityPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViaButton button, @NonNull ImageView image, @NonNull ViaTextView text) {
        this.root = rootView;
        this.button = button;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; the root is added to parent afterwards only on request,
        // which needs a non-null parent.
        View root = inflater.inflate(LayoutResources.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, and a null result breaks out with id naming that view.
        // Example: if permission_image is missing, the button passes, id stays
        // ResourceIds.permission_image, and permission_text is never searched.
        missingId: {
            id = ResourceIds.permission_button;
            ViaButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.permission_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds.permission_text;
            ViaTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root is cast unchecked, so a root that is not a ConstraintLayout throws
            // ClassCastException.
            return new ActivityPermissionBinding((ConstraintLayout) rootView, button, image, text);
        }
        // Turns the failing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
