/*
 * Binds the element_search_list_white layout, with a RelativeLayout root, to two containers, two
 * image views and a text view. Either inflate overload inflates the layout and delegates to bind,
 * which looks each child up by id below the root in a fixed order. The first absent view ends the
 * lookups with a NullPointerException naming that view's resource; otherwise the private
 * constructor stores all five references together with the root.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class ElementSearchListWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  /**
   * Filled from search_action_icon; secondImageView comes from search_icon, so the field names
   * follow lookup order, not the ids.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView secondImageView;

  /**
   * Filled from search_text, the last lookup in bind.
   */
  @NonNull
  public final TextView textView;

  private ElementSearchListWhiteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull ImageView imageView, @NonNull ImageView secondImageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.imageView = imageView;
    this.secondImageView = secondImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchListWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached; the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchListWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params available; addView
    // then attaches only when asked, and requires a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.element_search_list_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchListWhiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Only the first missing view is reported: if search_container_second and search_text are both
    // absent, the break at search_container_second skips the rest.
    missingId: {
      id = ResourceIds.search_container_first;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_container_second;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_action_icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.search_icon;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.search_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException after every
      // lookup has succeeded.
      return new ElementSearchListWhiteBinding((RelativeLayout) rootView, firstLinearLayout,
          secondLinearLayout, imageView, secondImageView, textView);
    }
    // id holds the failed lookup's value at this point, and it is turned into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
