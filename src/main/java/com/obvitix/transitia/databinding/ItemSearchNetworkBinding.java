/*
 * Binds the network search result item: a ConstraintLayout root with a button, an icon, a details
 * layout, and title, subtitle and footer texts. bind looks up the six children by id in a fixed
 * order and creates the binding only when all exist, so callers can use every field without null
 * checks. The first missing id ends the lookups and is named in a NullPointerException.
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

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemSearchNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ViaTextView subtitleText;

  @NonNull
  public final ViaTextView footerText;

  private ItemSearchNetworkBinding(@NonNull ConstraintLayout root, @NonNull ViaButton button,
      @NonNull ViaTextView titleText, @NonNull ImageView icon,
      @NonNull LinearLayout detailsLayout, @NonNull ViaTextView subtitleText,
      @NonNull ViaTextView footerText) {
    this.root = root;
    this.button = button;
    this.titleText = titleText;
    this.icon = icon;
    this.detailsLayout = detailsLayout;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only contributes layout params; attaching happens through
    // addView when requested.
    View root = inflater.inflate(ResourceIdsB2.item_search_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchNetworkBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so a break leaves it on the missing child.
    int id;
    missingId: {
      id = ResourceIds.network_button;
      // The generic lookup means a view of the wrong type under this id fails the assignment with
      // ClassCastException rather than reaching the missing-view message.
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.network_title_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.network_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIds.network_subtitle_text;
      ViaTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.network_footer_text;
      ViaTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; this cast runs only after all six lookups
      // succeed.
      return new ItemSearchNetworkBinding((ConstraintLayout) rootView, button, titleText, icon,
          detailsLayout, subtitleText, footerText);
    }
    // Example: with network_icon absent, button and title are found, id is left on network_icon,
    // and the three later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
