/*
 * Binds a rating dialog layout whose root is a LinearLayout. It exposes a close ImageButton,
 * positive and negative ViaButtons, a ConstraintLayout content area, and title and message
 * TextViews. inflate creates the view and passes it to bind, which resolves children by id in
 * order and throws on the first one absent. buttonLayout and getRoot refer to the same
 * LinearLayout, so changes made through one are seen through the other.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ViaButton positiveButton;

  @NonNull
  public final ViaButton negativeButton;

  /**
   * Not looked up by id: bind assigns the root view itself to this field.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull ViaButton positiveButton, @NonNull ViaButton negativeButton,
      @NonNull LinearLayout buttonLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleView, @NonNull TextView messageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.buttonLayout = buttonLayout;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView; otherwise parent is used only
    // to derive the root's layout params.
    View root = inflater.inflate(LayoutResources.dialogRating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the labeled break carries the id of the failing
    // lookup down to the message. No id is set for buttonLayout because it involves no lookup.
    missingId: {
      id = ResourceIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.positiveButton;
      ViaButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = ResourceIds.negativeButton;
      ViaButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // The root layout itself is also bound as a field.
      LinearLayout buttonLayout = (LinearLayout) rootView;

      // contentLayout, titleView and messageView use rating-prefixed ids. A missing one is
      // reported only after the three buttons were found.
      id = ResourceIds.ratingContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.ratingTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.ratingMessage;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      return new DialogRatingBinding((LinearLayout) rootView, closeButton, positiveButton,
          negativeButton, buttonLayout, contentLayout, titleView, messageView);
    }
    // Example: if closeButton is found but positiveButton is not, id still holds positiveButton's
    // id here, and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
