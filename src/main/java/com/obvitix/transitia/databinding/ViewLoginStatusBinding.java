/*
 * Binds a login status layout with a ConstraintLayout root to ten typed fields: a floating button,
 * a login button, a logo, three LinearLayout containers, a shimmer layout, a title, and the root
 * itself. inflate builds the tree and passes it to bind. bind looks up eight children by id, takes
 * layoutContainer directly from rootView, and throws for the first id not found. The holder is
 * immutable once built, and getRoot and layoutContainer return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ViewLoginStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final ViaButton loginButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final LinearLayout secondContainer;

  /**
   * Always the same object as rootView, because bind passes one reference for both.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ViaTextView titleText;

  /**
   * Private; instances come only from bind, after each looked-up view has passed its null check.
   */
  private ViewLoginStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton floatingButton, @NonNull ViaButton loginButton,
      @NonNull ImageView logoImage, @NonNull LinearLayout firstContainer,
      @NonNull LinearLayout secondContainer, @NonNull ConstraintLayout layoutContainer,
      @NonNull LinearLayout thirdContainer, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull ViaTextView titleText) {
    this.rootView = rootView;
    this.floatingButton = floatingButton;
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.layoutContainer = layoutContainer;
    this.thirdContainer = thirdContainer;
    this.shimmerLayout = shimmerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than parent, and parent is
    // used only for layout parameters; the addView branch below needs a non-null parent.
    View root = inflater.inflate(LayoutResources.view_login_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups sets which id is reported when several views are missing: only
      // the first missing view in this sequence is named.
      id = ResourceIds.login_status_floating_button;
      FloatingActionButton floatingButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = ResourceIds.login_status_login_button;
      ViaButton loginButton = (ViaButton) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = ResourceIds.login_status_logo_image;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.login_status_first_container;
      LinearLayout firstContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ResourceIds.login_status_second_container;
      LinearLayout secondContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      // Taken from rootView itself, not by id, so it can never cause a break; if the root is not a
      // ConstraintLayout, this cast throws ClassCastException before thirdContainer and the later
      // views are looked up.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = ResourceIds.login_status_third_container;
      LinearLayout thirdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = ResourceIds.login_status_shimmer_layout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ResourceIds.login_status_title_text;
      ViaTextView titleText = (ViaTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // layoutContainer is passed twice, once as the private root and once as the public field, so
      // both refer to the same view.
      return new ViewLoginStatusBinding(layoutContainer, floatingButton, loginButton, logoImage,
          firstContainer, secondContainer, layoutContainer, thirdContainer, shimmerLayout,
          titleText);
    }
    // id keeps the value from its last assignment; for example, if every view up to thirdContainer
    // is found but shimmerLayout is not, the message names login_status_shimmer_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
