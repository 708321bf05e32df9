/*
 * Binds a RelativeLayout-rooted layout holding a container, a message text and two dividers.
 * Inflate creates the tree and bind looks up four ids in a fixed order. Bind builds the binding
 * only after all four are present; otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemEmptyWithLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Located by the loading_container id rather than an id named container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ViaTextView message;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  private ItemEmptyWithLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull ViaTextView message, @NonNull View firstDivider,
      @NonNull View secondDivider) {
    this.rootView = rootView;
    this.container = container;
    this.message = message;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyWithLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyWithLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.item_empty_with_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyWithLoadingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.loading_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.message;
      ViaTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ResourceIds.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ResourceIds.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      return new ItemEmptyWithLoadingBinding((RelativeLayout) rootView, container, message,
          firstDivider, secondDivider);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
