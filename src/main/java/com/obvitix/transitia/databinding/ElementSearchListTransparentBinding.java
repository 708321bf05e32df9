/*
 * Binds the element_search_list_transparent layout, whose LinearLayout root doubles as
 * contentLayout, to typed fields for an action button, an icon, an inner container and a text
 * view. inflate builds the layout and passes its root to bind; bind casts the root, then resolves
 * four children by id in order, and throws on the first that is absent. Instances come only from
 * bind, so each field is non-null.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ElementSearchListTransparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root by cast rather than found by id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Found under search_item_container, so it is a child of the root and a different view from
   * contentLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViaTextView viaTextView;

  private ElementSearchListTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageButton imageButton,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull ViaTextView viaTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageButton = imageButton;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.viaTextView = viaTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchListTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchListTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(ResourceIdsB2.element_search_list_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchListTransparentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // This cast comes before id is first assigned, and no break can occur before that
      // assignment, which the compiler needs for the use of id after the block. A non-LinearLayout
      // root throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ResourceIds.search_action_icon;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ResourceIds.search_icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.search_item_container;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_text;
      ViaTextView viaTextView = ViewBindings.findChildViewById(rootView, id);
      if (viaTextView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed.
      return new ElementSearchListTransparentBinding((LinearLayout) rootView, contentLayout,
          imageButton, imageView, linearLayout, viaTextView);
    }
    // The failed lookup's id becomes a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
