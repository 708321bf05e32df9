/*
 * Wraps an inflated announcement layout whose root is a FrameLayout and keeps typed references to
 * eight descendant views: a cover image of the app's ImageViewTopCenterCrop type, a
 * ShapeableImageView, a badge image, a content ConstraintLayout and four ViaTextView texts.
 * inflate builds the tree from ResourceIdsB2.element_announcement_new and hands its root to bind.
 * bind resolves each id from ResourceIds in a fixed order and builds the binding only when all
 * eight are found. Otherwise it throws, naming the first absent id, so callers never get a
 * half-filled binding.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.ImageViewTopCenterCrop;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ElementAnnouncementNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageViewTopCenterCrop coverImage;

  @NonNull
  public final ShapeableImageView shapeImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViaTextView firstText;

  @NonNull
  public final ViaTextView secondText;

  @NonNull
  public final ViaTextView thirdText;

  @NonNull
  public final ViaTextView fourthText;

  /**
   * Private, so bind is the only caller and every field is non-null.
   */
  private ElementAnnouncementNewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageViewTopCenterCrop coverImage, @NonNull ShapeableImageView shapeImage,
      @NonNull ImageView badgeImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ViaTextView firstText,
      @NonNull ViaTextView secondText, @NonNull ViaTextView thirdText,
      @NonNull ViaTextView fourthText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.shapeImage = shapeImage;
    this.badgeImage = badgeImage;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementAnnouncementNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementAnnouncementNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind needs, while
    // parent only provides layout params.
    View root = inflater.inflate(ResourceIdsB2.element_announcement_new, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementAnnouncementNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.cover_image;
      // findChildViewById is generic, so the declared type sets the cast: a view with this id but
      // another class fails with ClassCastException instead of being reported as missing.
      ImageViewTopCenterCrop coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.shape_image;
      ShapeableImageView shapeImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeImage == null) {
        break missingId;
      }

      id = ResourceIds.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The first two texts use the new_-prefixed ids, while the third and fourth use third_text
      // and fourth_text.
      id = ResourceIds.new_first_text;
      ViaTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.new_second_text;
      ViaTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // third_text is the same id that ElementAnnouncementBinding binds to its own thirdText, so
      // changing it touches both layouts' bindings.
      id = ResourceIds.third_text;
      ViaTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.fourth_text;
      ViaTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ElementAnnouncementNewBinding((FrameLayout) rootView, coverImage, shapeImage,
          badgeImage, contentLayout, firstText, secondText, thirdText,
          fourthText);
    }
    // If only shape_image is missing, id still holds ResourceIds.shape_image here, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
