/*
 * Binds the ticket list layout to typed view references: inflate builds the view tree from the
 * layout resource, optionally attaches it to a parent, and hands the root to bind. bind looks up
 * eleven child views by id and wraps them, with the root, in a holder whose fields never change.
 * bind can also wrap a tree inflated elsewhere, but it throws a NullPointerException naming the
 * first absent id, so the layout and the lookups must match. The root must be a LinearLayout for
 * the final cast to succeed.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

public final class LayoutTicketListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ViaButton fourthButton;

  @NonNull
  public final RecyclerView ticketList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final View separatorView;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private LayoutTicketListBinding(@NonNull LinearLayout rootView, @NonNull ViaButton firstButton,
      @NonNull ViaButton secondButton, @NonNull ViaButton thirdButton,
      @NonNull ViaButton fourthButton, @NonNull RecyclerView ticketList,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull View separatorView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.ticketList = ticketList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTicketListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a parent and is not attached;
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTicketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment is false here and done by hand below, so the returned view is the inflated root
    // rather than the parent.
    View root = inflater.inflate(LayoutResources.layout_ticket_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTicketListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each lookup assigns id first and breaks out on null. The checks run in the order below, so
    // only the first missing view is reported. Example: if the four buttons are found but
    // ticket_list is absent, id holds ResourceIds.ticket_list at the break and the later lookups
    // never run.
    missingId: {
      id = ResourceIds.ticket_first_button;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.ticket_second_button;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.ticket_third_button;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.ticket_fourth_button;
      ViaButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds.ticket_list;
      RecyclerView ticketList = ViewBindings.findChildViewById(rootView, id);
      if (ticketList == null) {
        break missingId;
      }

      id = ResourceIds.ticket_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ticket_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.ticket_first_layout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.ticket_second_layout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds.ticket_third_layout;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ResourceIds.ticket_separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LayoutTicketListBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, ticketList, titleText, subtitleText, firstLayout, secondLayout,
          thirdLayout, separatorView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
