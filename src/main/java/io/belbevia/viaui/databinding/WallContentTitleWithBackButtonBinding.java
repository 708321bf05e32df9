/*
 * Binds a layout with a LinearLayout root that holds a back button, an action button, a content
 * stub and a title view. The inflate methods inflate without attaching, add the root to the parent
 * only when asked, and then call bind. bind finds the four children in a fixed order and throws a
 * NullPointerException naming the first one that is missing. It casts the root to LinearLayout
 * only after every child has been found.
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

public final class WallContentTitleWithBackButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViaButton backButton;

    @NonNull
    public final ViaButton actionButton;

    /**
     * ViewStub removes itself from the hierarchy when inflated, so this field then points to the
     * detached stub, not to its content.
     */
    @NonNull
    public final ViewStub contentStub;

    @NonNull
    public final ViaTextView titleView;

    private WallContentTitleWithBackButtonBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ViaButton backButton,
                                                  @NonNull ViaButton actionButton,
                                                  @NonNull ViewStub contentStub,
                                                  @NonNull ViaTextView titleView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.contentStub = contentStub;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WallContentTitleWithBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root's layout_ attributes unresolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallContentTitleWithBackButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // The parent only shapes the layout params here; the root comes back unattached.
        // attachToParent true needs a non-null parent, since addView is then called on it.
        View root = inflater.inflate(Layouts.wall_content_title_with_back_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallContentTitleWithBackButtonBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id holding the missing view's ID. The return inside the
        // block is reached only when all four are found.
        missingId:
        {
            // The back button is looked up first, so a layout without one fails before the other
            // children are checked.
            id = Ids.back_button;
            ViaButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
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

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new WallContentTitleWithBackButtonBinding((LinearLayout) rootView, backButton,
                    actionButton, contentStub, titleView);
        }
        // The numeric ID becomes a package:type/name string so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
