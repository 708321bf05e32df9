/*
 * Gives typed access to the single required ImageView of the layout LayoutResources.x1, whose root
 * is a ConstraintLayout. With only one lookup, bind throws directly instead of using a labeled
 * block. inflate follows the same path as the other bindings: it inflates, optionally attaches,
 * then binds.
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

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class HeaderFeedbackMenuFanBinding implements ViewBinding {

    @NonNull
    public final ImageView iconImage;

    /**
     * Sets rootLayout, which is declared at the end of the class; a final field may be declared
     * after the constructor that assigns it.
     */
    private HeaderFeedbackMenuFanBinding(@NonNull ConstraintLayout rootLayout,
                                            @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
    }

    @NonNull
    public static HeaderFeedbackMenuFanBinding bind(@NonNull View view) {
        int id;
        id = ResourceIds.G4;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            // The ConstraintLayout cast below runs only after the image is found, so a missing
            // image is reported before a wrong root type.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        return new HeaderFeedbackMenuFanBinding((ConstraintLayout) view, iconImage);
    }

    @NonNull
    public static HeaderFeedbackMenuFanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderFeedbackMenuFanBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View view = inflater.inflate(LayoutResources.x1, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    //region: Fields
    @NonNull
    private final ConstraintLayout rootLayout;

    //endregion
}
