/*
 * Binds the layout_search_ticket_entry layout: a LinearLayout root holding cancel and confirm
 * buttons, a content frame, left and right icons, an input layout, and title and subtitle text.
 * The one-argument inflate delegates to the three-argument one, which inflates unattached,
 * optionally adds the root to parent, and hands the root to bind. bind resolves the eight ids in a
 * fixed order and throws, naming the first absent one. Otherwise it builds the binding with the
 * root cast to LinearLayout.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

public final class LayoutSearchTicketEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain Button while confirmButton is a MaterialButton. Each lookup is typed to
   * its field, so the layout's views must be compatible with these classes.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutSearchTicketEntryBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull FrameLayout contentFrame, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull LinearLayout inputLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentFrame = contentFrame;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchTicketEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; a caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchTicketEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. attachToParent acts only through addView below,
    // so parent may be null when attachToParent is false.
    View root = inflater.inflate(LayoutResources.layout_search_ticket_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException instead of returning null when any of the eight ids is missing.
   * The message names the first missing id in lookup order.
   */
  @NonNull
  public static LayoutSearchTicketEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.search_ticket_entry_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The generic lookup is assigned to MaterialButton, so a plain Button with this id would
      // throw ClassCastException here.
      id = ResourceIds.search_ticket_entry_confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry_left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry_input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // All eight lookups succeeded by this point. The cast ties this binding to a LinearLayout
      // root.
      return new LayoutSearchTicketEntryBinding((LinearLayout) rootView, cancelButton,
          confirmButton, contentFrame, leftIcon, rightIcon, inputLayout, titleText, subtitleText);
    }
    // Example: if search_ticket_entry_left_icon is absent, the three lookups before it succeed,
    // and after the break id still holds the left icon's id. That id's resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
