/*
 * Binds the cardview_zalnolix_status layout, whose root is a CardView, exposing the root as both
 * getRoot and cardView together with an icon and two text views. inflate inflates unattached, adds
 * the view to the parent when asked, then passes the root to bind. bind looks up the three
 * children by id in order and throws naming the first missing one.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class CardviewZalnolixStatusBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView detailText;

  private CardviewZalnolixStatusBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView iconView, @NonNull TextView statusText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconView = iconView;
    this.statusText = statusText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is added to it by hand
    // after inflating.
    View root = inflater.inflate(LayoutResources.cardview_zalnolix_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewZalnolixStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // cardView is the root, not a child, so it is taken by cast with no lookup; a root that is
      // not a CardView throws ClassCastException.
      CardView cardView = (CardView) rootView;
      // Example: with icon_view and status_text present but detail_text absent, the block exits
      // with id equal to ResourceIds.detail_text.
      id = ResourceIds.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The first two constructor arguments are the same CardView.
      return new CardviewZalnolixStatusBinding((CardView) rootView, cardView, iconView, statusText,
          detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text carries the resource name from getResourceName, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
