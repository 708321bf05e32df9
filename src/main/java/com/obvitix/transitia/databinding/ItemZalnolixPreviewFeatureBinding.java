/*
 * Binds the item_zalnolix_preview_feature layout: a LinearLayout root holding an action button, an
 * icon, a SimpleSwitch and a text label. The inflate overloads build the view tree and pass its
 * root to bind. bind finds each child by id in a fixed order and builds the binding only when all
 * four exist. The fields are final, so a binding stays tied to the views found at bind time.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.view.SimpleSwitch;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemZalnolixPreviewFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SimpleSwitch toggleSwitch;

  @NonNull
  public final ViaTextView labelText;

  private ItemZalnolixPreviewFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull ViaButton actionButton, @NonNull ImageView iconImage,
      @NonNull SimpleSwitch toggleSwitch, @NonNull ViaTextView labelText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.toggleSwitch = toggleSwitch;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZalnolixPreviewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalnolixPreviewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. Attachment, when requested, happens below through
    // addView, so bind works on the new root rather than on parent.
    View root = inflater.inflate(LayoutResources.item_zalnolix_preview_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be used on a view inflated elsewhere, as long as its root is a LinearLayout and all four
   * ids occur among its descendants.
   */
  @NonNull
  public static ItemZalnolixPreviewFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.preview_feature_action_button;
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.preview_feature_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.preview_feature_toggle_switch;
      // The generic lookup result is assigned to SimpleSwitch, so a view with this id of another
      // class fails with ClassCastException at this assignment.
      SimpleSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ResourceIds.preview_feature_label_text;
      ViaTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Returning here skips the throw below. The root cast assumes the layout root is a
      // LinearLayout.
      return new ItemZalnolixPreviewFeatureBinding((LinearLayout) rootView, actionButton,
          iconImage, toggleSwitch, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
