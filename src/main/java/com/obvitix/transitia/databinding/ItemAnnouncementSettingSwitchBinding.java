/*
 * Binds the item_announcement_setting_switch layout: a LinearLayout root holding an icon, a
 * SimpleSwitch and a title text. inflate builds the tree and passes it to bind. bind finds each
 * child by ID in that order and throws, naming the first one that is missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.SimpleSwitch;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemAnnouncementSettingSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  /**
   * This is not a child view: bind sets it to the root view itself, so layout and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SimpleSwitch switchView;

  @NonNull
  public final ViaTextView titleText;

  private ItemAnnouncementSettingSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull LinearLayout layout,
      @NonNull SimpleSwitch switchView, @NonNull ViaTextView titleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.layout = layout;
    this.switchView = switchView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnnouncementSettingSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnnouncementSettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent only supplying layout params. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(ResourceIdsB2.item_announcement_setting_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnnouncementSettingSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and breaks out of the labeled block. The return inside is
    // reached only when the icon, switch and title were all found.
    missingId: {
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, ResourceIds.icon);
      if (icon == null) {
        id = ResourceIds.icon;
        break missingId;
      }

      // The root needs no lookup, so this step never takes the missing-ID path. It throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      SimpleSwitch switchView = ViewBindings.findChildViewById(rootView, ResourceIds.switch_view);
      if (switchView == null) {
        id = ResourceIds.switch_view;
        break missingId;
      }

      ViaTextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.title_text);
      if (titleText == null) {
        id = ResourceIds.title_text;
        break missingId;
      }

      return new ItemAnnouncementSettingSwitchBinding((LinearLayout) rootView, icon, layout,
          switchView, titleText);
    }
    // Maps the first missing ID to its resource name for the exception message, for example when
    // the switch_view entry is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
