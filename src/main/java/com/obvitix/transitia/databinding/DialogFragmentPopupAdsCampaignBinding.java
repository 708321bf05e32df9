/*
 * Binds an ad popup dialog layout rooted in a ConstraintLayout. It exposes two ViaButtons, a
 * content image, a RelativeLayout content area, a shimmer placeholder layout and a background
 * image. Both inflate overloads end in bind, which resolves the six children in field order and
 * throws on the first one it cannot find. Field names and layout ids differ here, so renaming an
 * id means editing its lookup in bind rather than searching by field name.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;

public final class DialogFragmentPopupAdsCampaignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton primaryButton;

  @NonNull
  public final ViaButton secondaryButton;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ShapeableImageView backgroundImage;

  private DialogFragmentPopupAdsCampaignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
      @NonNull ShapeableImageView imageView, @NonNull RelativeLayout contentLayout,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull ShapeableImageView backgroundImage) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.shimmerLayout = shimmerLayout;
    this.backgroundImage = backgroundImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPopupAdsCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPopupAdsCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root parent-derived layout params.
    // When attachToParent is true, the addView below attaches it, so the parent must not be null
    // in that case.
    View root = inflater.inflate(LayoutResources.dialogFragmentPopupAdsCampaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPopupAdsCampaignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.primaryButton;
      ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // secondaryButton is resolved from the actionButton id, the same id the new-feature dialog
      // binding uses for its only button, so the field name and id name do not match.
      id = ResourceIds.actionButton;
      ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // imageView comes from adImage and contentLayout from adContentLayout, so the public names
      // drop the ad prefix.
      id = ResourceIds.adImage;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.adContentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ResourceIds.backgroundImage;
      ShapeableImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException, and only after all child lookups have succeeded.
      return new DialogFragmentPopupAdsCampaignBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, imageView, contentLayout, shimmerLayout, backgroundImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
