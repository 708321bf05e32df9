/*
 * Binds the item_app_hint_network_footer_guide layout, whose root is a ShapeableShadowLayout
 * holding an action button, a description text and a title text. inflate hands the inflated tree
 * to bind. bind finds the three children by ID in that order and throws, naming the first one that
 * is absent.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemAppHintNetworkFooterGuideBinding implements ViewBinding {
  @NonNull
  private final ShapeableShadowLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final ViaTextView descriptionText;

  @NonNull
  public final ViaTextView titleText;

  private ItemAppHintNetworkFooterGuideBinding(@NonNull ShapeableShadowLayout rootView,
      @NonNull ViaButton actionButton, @NonNull ViaTextView descriptionText,
      @NonNull ViaTextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppHintNetworkFooterGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppHintNetworkFooterGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent without
    // adding it. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIdsB2.item_app_hint_network_footer_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppHintNetworkFooterGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup stores its ID and breaks out of the labeled block, skipping the
    // constructor. A returned binding therefore always holds all three views.
    missingId: {
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, ResourceIds.action_button);
      if (actionButton == null) {
        id = ResourceIds.action_button;
        break missingId;
      }

      ViaTextView descriptionText = ViewBindings.findChildViewById(rootView, ResourceIds.description_text);
      if (descriptionText == null) {
        id = ResourceIds.description_text;
        break missingId;
      }

      ViaTextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.title_text);
      if (titleText == null) {
        id = ResourceIds.title_text;
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a
      // ShapeableShadowLayout.
      return new ItemAppHintNetworkFooterGuideBinding((ShapeableShadowLayout) rootView, actionButton,
          descriptionText, titleText);
    }
    // getResourceName turns the recorded ID into a readable name for the message. For example, a
    // missing description view makes the message end with its description_text resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
