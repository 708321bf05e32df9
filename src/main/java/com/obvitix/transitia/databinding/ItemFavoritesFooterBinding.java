/*
 * Binds a layout rooted in a LinearLayout that carries two ViaTextView labels. Inflate creates the
 * layout and bind looks up the first and then the second label, building the binding only when
 * both exist.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemFavoritesFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both labels are found by id among the root's children, not by position.
   */
  @NonNull
  public final ViaTextView firstLabel;

  @NonNull
  public final ViaTextView secondLabel;

  private ItemFavoritesFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ViaTextView firstLabel, @NonNull ViaTextView secondLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoritesFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoritesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.item_favorites_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoritesFooterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.first_label;
      ViaTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.second_label;
      ViaTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      return new ItemFavoritesFooterBinding((LinearLayout) rootView, firstLabel, secondLabel);
    }
    // id still holds the lookup that returned null when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
