/*
 * Holds typed references to a layout with a RelativeLayout root containing a ViaButton, an
 * ImageView and two TextViews. inflate builds the view tree from the layout resource and passes it
 * to bind. bind finds the four children by id in a fixed order and returns a holder with every
 * field non-null. If any child is absent, it throws a NullPointerException naming the first
 * missing id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

public final class ViewMenuVariousStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Private; only bind creates instances, and it does so after checking each view for null.
   */
  private ViewMenuVariousStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ViaButton actionButton, @NonNull ImageView icon, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuVariousStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuVariousStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout root that bind needs, not parent; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutResources.view_menu_various_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuVariousStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order actionButton, icon, firstText, secondText, and the first null
      // ends the block. For example, if icon is missing, id holds menu_status_icon and secondText
      // is never looked up.
      id = ResourceIds.menu_status_action_button;
      ViaButton actionButton = (ViaButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.menu_status_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.menu_status_first_text;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.menu_status_second_text;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a RelativeLayout
      // throws ClassCastException instead of the missing-view error.
      return new ViewMenuVariousStatusBinding((RelativeLayout) rootView, actionButton, icon,
          firstText, secondText);
    }
    // Converts the id left by the last assignment into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
