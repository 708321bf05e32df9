/*
 * Binds a new-plan dialog layout rooted in a MaterialCardView and exposes two ViaButtons, an
 * image, and title, subtitle and description ViaTextViews. The inflate overloads produce the view
 * and pass it to bind. bind checks each child in field order and either builds the holder or
 * throws with the first missing resource name.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class DialogZalnoLixNewPlanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ViaButton primaryButton;

  @NonNull
  public final ViaButton secondaryButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ViaTextView titleView;

  @NonNull
  public final ViaTextView subtitleView;

  @NonNull
  public final ViaTextView descriptionView;

  private DialogZalnoLixNewPlanBinding(@NonNull MaterialCardView rootView,
      @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
      @NonNull ImageView imageView, @NonNull ViaTextView titleView,
      @NonNull ViaTextView subtitleView, @NonNull ViaTextView descriptionView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZalnoLixNewPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZalnoLixNewPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only shapes its layout params. A true
    // attachToParent then calls addView and requires a non-null parent.
    View root = inflater.inflate(LayoutResources.dialogZalnoLixNewPlan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZalnoLixNewPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // primaryButton is found under the positiveButton id and secondaryButton under
      // negativeButton, the same ids the rating dialog binding uses for its own buttons. Lookups
      // are scoped to this root, so the same id in another layout does not interfere.
      id = ResourceIds.positiveButton;
      ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.negativeButton;
      ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Image and text fields use plan-prefixed ids, unlike the buttons.
      id = ResourceIds.planImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.planTitle;
      ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.planSubtitle;
      ViaTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.planDescription;
      ViaTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the root is not a MaterialCardView.
      return new DialogZalnoLixNewPlanBinding((MaterialCardView) rootView, primaryButton,
          secondaryButton, imageView, titleView, subtitleView, descriptionView);
    }
    // Example: a layout without planDescription gets past the first five lookups and fails here
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
