/*
 * Gives typed access to the views of the element_route_main2 layout, so callers use fields instead
 * of repeated view lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or passes an already inflated root straight to bind. bind looks up
 * each required child in a fixed order, and the private constructor is reached only after every
 * lookup succeeds, so every public field is non-null on any instance. The root must be a
 * ConstraintLayout, and it serves both as the root and as contentLayout.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.LineSegmentView;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ElementRouteMain2Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever root it receives to ConstraintLayout, so a root of
   * any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ViaTextView textView;

  @NonNull
  public final LineSegmentView lineSegmentView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  /**
   * This is the same object as rootView: bind takes it from the root by a cast, not by an id
   * lookup, so it has no missing-view check of its own.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final ViaTextView viaTextView;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ElementRouteMain2Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ViaTextView textView, @NonNull LineSegmentView lineSegmentView,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull MaterialButton materialButton, @NonNull ViaTextView viaTextView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.textView = textView;
    this.lineSegmentView = lineSegmentView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.materialButton = materialButton;
    this.viaTextView = viaTextView;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and is attached nowhere, so the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving attachment to the next step; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(ResourceIdsB2.element_route_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ElementRouteMain2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // The labeled block sends any failed lookup straight to the error path below, and the
    // remaining lookups are skipped, so only the first missing id is reported. For example, if
    // route_main_text is absent, id still holds that value at the break and the message names it.
    missingId: {
      id = ResourceIds.route_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds.route_main_text;
      ViaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.line_segment_view;
      LineSegmentView lineSegmentView = ViewBindings.findChildViewById(rootView, id);
      if (lineSegmentView == null) {
        break missingId;
      }

      id = ResourceIds.route_container_first;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.route_container_second;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view NullPointerException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.route_icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.route_button;
      MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
      if (materialButton == null) {
        break missingId;
      }

      id = ResourceIds.primary_text;
      ViaTextView viaTextView = ViewBindings.findChildViewById(rootView, id);
      if (viaTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups have succeeded; the root is cast again to fill
      // rootView.
      return new ElementRouteMain2Binding((ConstraintLayout) rootView, guideline, textView,
          lineSegmentView, firstLinearLayout, secondLinearLayout, contentLayout, imageView,
          materialButton, viaTextView);
    }
    // getResourceName yields the package:type/entry form of id, so a failed icon lookup is
    // reported with an id/route_icon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
