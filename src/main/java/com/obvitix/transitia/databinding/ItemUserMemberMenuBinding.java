/*
 * Binds a member menu row: a LinearLayout root holding an image and a ViaTextView. Both inflate
 * overloads pass the inflated row to bind. bind finds the two children in order and builds an
 * immutable binding. If one is absent, it throws a NullPointerException naming the first id not
 * found.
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
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemUserMemberMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ViaTextView textView;

  private ItemUserMemberMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull ViaTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserMemberMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the row gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserMemberMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can make layout params. Attaching is the explicit
    // addView, which needs a non-null parent when attachToParent is true.
    int resource = ResourceIdsB2.item_user_member_menu;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserMemberMenuBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The image is searched before the text, so when both are missing the message names
    // member_menu_image, and member_menu_text is never looked up.
    missingId: {
      id = ResourceIds.member_menu_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.member_menu_text;
      // The variable's type sets the lookup's result type, so a view under member_menu_text that
      // is not a ViaTextView throws a ClassCastException.
      ViaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a LinearLayout
      // throws a ClassCastException here.
      return new ItemUserMemberMenuBinding((LinearLayout) rootView, imageView, textView);
    }
    // After a break, id holds the id whose lookup failed, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
