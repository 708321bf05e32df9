/*
 * Binds the element_system_adder layout to typed fields: two buttons, an inner ConstraintLayout,
 * two plain views, an image and a text view. The inflate overloads produce a RelativeLayout root
 * and hand it to bind, which finds each child by id in a fixed order and builds the binding only
 * when all seven are present. Here contentLayout is looked up by its own id inside the root rather
 * than being the root itself, so its absence is reported like any other missing view.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;

public final class ElementSystemAdderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Declared as plain View, so any view class under adder_view_first satisfies the lookup; only
   * absence fails.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  /**
   * Filled from adder_image; a view of another class there throws ClassCastException at
   * assignment, not the missing-view error.
   */
  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  /**
   * Private, so only bind constructs instances, after every lookup has returned non-null.
   */
  private ElementSystemAdderBinding(@NonNull RelativeLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ConstraintLayout contentLayout, @NonNull View firstView, @NonNull View secondView,
      @NonNull ShapeableImageView imageView, @NonNull AppCompatTextView appCompatTextView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentLayout = contentLayout;
    this.firstView = firstView;
    this.secondView = secondView;
    this.imageView = imageView;
    this.appCompatTextView = appCompatTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSystemAdderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSystemAdderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params during inflation; attachment happens through addView below
    // and needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.element_system_adder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSystemAdderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Order is first button, second button, content layout, first view, second view, image,
    // primary text; a gap stops the sequence, so later gaps go unreported.
    missingId: {
      id = ResourceIds.adder_button_first;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.adder_button_second;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Unlike the root, this ConstraintLayout must be found by id, so a layout without
      // adder_content_layout fails here.
      id = ResourceIds.adder_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.adder_view_first;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = ResourceIds.adder_view_second;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = ResourceIds.adder_image;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.primary_text;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after the seven lookups.
      return new ElementSystemAdderBinding((RelativeLayout) rootView, firstButton, secondButton,
          contentLayout, firstView, secondView, imageView, appCompatTextView);
    }
    // Turns the id left by the failed lookup into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
