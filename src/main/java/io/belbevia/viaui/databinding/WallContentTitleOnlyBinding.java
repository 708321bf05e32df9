/*
 * Binds a layout with a ConstraintLayout root that holds a barrier, an action button, a content
 * stub and a title view. The inflate methods inflate without attaching, optionally add the root to
 * the parent, and then call bind. bind finds the four children in a fixed order and throws a
 * NullPointerException naming the first one that is missing. It casts the root to ConstraintLayout
 * only after every child has been found.
 */
package io.belbevia.viaui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

import res.Ids;
import res.Layouts;

public final class WallContentTitleOnlyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ViaButton actionButton;

    /**
     * ViewStub removes itself from the hierarchy when inflated, so afterwards this field still
     * refers to the detached stub, not to the inflated view.
     */
    @NonNull
    public final ViewStub contentStub;

    @NonNull
    public final ViaTextView titleView;

    private WallContentTitleOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                                        @NonNull ViaButton actionButton, @NonNull ViewStub contentStub,
                                        @NonNull ViaTextView titleView) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.actionButton = actionButton;
        this.contentStub = contentStub;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WallContentTitleOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallContentTitleOnlyBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the root itself while letting the parent
        // supply layout params. attachToParent true needs a non-null parent for the addView call.
        View root = inflater.inflate(Layouts.wall_content_title_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallContentTitleOnlyBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id holding the missing ID, and only a full set of
        // four returns.
        missingId:
        {
            // The barrier is the first lookup, so a layout without one fails on it before the
            // other IDs are checked.
            id = Ids.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = Ids.action_button;
            ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Ids.content_stub;
            ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
            if (contentStub == null) {
                break missingId;
            }

            id = Ids.title_view;
            ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new WallContentTitleOnlyBinding((ConstraintLayout) rootView, barrier, actionButton,
                    contentStub, titleView);
        }
        // The numeric ID becomes a package:type/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
