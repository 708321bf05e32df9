/*
 * Binds the system-selector banner, a FrameLayout root holding one image. Both inflate overloads
 * pass the inflated view to bind. bind finds the image by id, casts the root and builds the
 * binding. It throws a NullPointerException naming the id if the image is absent.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class ItemSystemSelectorBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  private ItemSystemSelectorBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemSelectorBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemSelectorBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attachment is the separate addView
    // step, which needs a non-null parent when attachToParent is true.
    int resource = ResourceIdsB2.item_system_selector_banner;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemSelectorBannerBinding bind(@NonNull View rootView) {
    // The id is stored first so a missing view can be reported by name.
    int id;
    // With a single lookup, id can only be banner_image when the block is exited by break.
    missingId: {
      id = ResourceIds.banner_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast only after the image is found, so a non-FrameLayout root throws a
      // ClassCastException here.
      return new ItemSystemSelectorBannerBinding((FrameLayout) rootView, imageView);
    }
    // getResourceName converts banner_image's numeric id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
