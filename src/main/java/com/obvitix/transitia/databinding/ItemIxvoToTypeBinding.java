/*
 * Binds the card item inflated from item_node_favorite_type and exposes its icon and label
 * children typed. The inflate overloads inflate the layout and hand the root to bind. bind looks
 * up each required child by id and builds the binding only if all are found; otherwise it throws,
 * naming the first missing id.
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
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemIxvoToTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViaTextView label;

  private ItemIxvoToTypeBinding(@NonNull MaterialCardView root, @NonNull ImageView icon,
      @NonNull ViaTextView label) {
    this.root = root;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemIxvoToTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIxvoToTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.item_node_favorite_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIxvoToTypeBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the child that was
    // missing.
    int id;
    missingId: {
      id = ResourceIds.favorite_type_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      ViaTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only when both children exist; the root itself must be a MaterialCardView or this
      // cast fails.
      return new ItemIxvoToTypeBinding((MaterialCardView) rootView, icon, label);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
