/*
 * Binds one row of the system selector: an image, an image button, a shapeable image, a text view
 * and a divider under a ConstraintLayout root. Either inflate overload passes the row to bind.
 * bind searches for the five children in a fixed order and stops at the first one missing. It then
 * throws a NullPointerException that names that id. Otherwise the children and the cast root are
 * passed to the constructor, whose parameter order differs from the lookup order.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemSystemSelectorSystemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  /**
   * Typed as plain View, so the view under system_divider may be of any class.
   */
  @NonNull
  public final View dividerView;

  /**
   * Material ShapeableImageView, found by system_shapeable_image and distinct from the plain
   * imageView field.
   */
  @NonNull
  public final ShapeableImageView shapeableImage;

  @NonNull
  public final ViaTextView textView;

  @NonNull
  public final ImageView imageView;

  private ItemSystemSelectorSystemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull View dividerView,
      @NonNull ShapeableImageView shapeableImage, @NonNull ViaTextView textView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.button = button;
    this.dividerView = dividerView;
    this.shapeableImage = shapeableImage;
    this.textView = textView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemSelectorSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the row unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemSelectorSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. addView attaches the row
    // afterwards and requires a non-null parent if attachToParent is true.
    int resource = ResourceIdsB2.item_system_selector_system;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemSelectorSystemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run image, button, shapeable image, text, divider. If both the text and the divider
    // are missing, only system_text is reported, because the block exits at its break.
    missingId: {
      id = ResourceIds.system_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.system_button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.system_shapeable_image;
      // The lookup's type comes from the variable, so a view of another class under this id throws
      // a ClassCastException here instead of the missing-view error.
      ShapeableImageView shapeableImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImage == null) {
        break missingId;
      }

      id = ResourceIds.system_text;
      ViaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.system_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast only after all five children were
      // found.
      return new ItemSystemSelectorSystemBinding((ConstraintLayout) rootView, button, dividerView,
          shapeableImage, textView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
