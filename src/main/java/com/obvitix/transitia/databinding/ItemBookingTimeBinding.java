/*
 * Gives typed access to a layout rooted in a LinearLayout: a button, an icon, a container, start
 * and end time texts, a label and a note. Inflate creates the views from the layout resource and
 * passes the root to bind. Bind resolves seven ids one after another and builds the binding only
 * when all are found; otherwise it throws with the name of the first missing id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemBookingTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the action_button id, which ItemBookingTicketSearchResultBinding also looks up; each
   * lookup searches only below the root it is given, so each binding finds the view in its own
   * tree.
   */
  @NonNull
  public final ViaButton button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViaTextView label;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView startTime;

  /**
   * Bind passes the views positionally in this parameter order, so a change here must be mirrored
   * in its constructor call; startTime and endTime are both TextView, so swapping them compiles
   * but crosses the fields.
   */
  private ItemBookingTimeBinding(@NonNull LinearLayout rootView, @NonNull ViaButton button,
      @NonNull ImageView icon, @NonNull LinearLayout container, @NonNull TextView startTime,
      @NonNull TextView endTime, @NonNull ViaTextView label, @NonNull TextView note) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.container = container;
    this.startTime = startTime;
    this.endTime = endTime;
    this.label = label;
    this.note = note;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.item_booking_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingTimeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.action_button;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.time_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.time_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = ResourceIds.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = ResourceIds.time_label;
      ViaTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      return new ItemBookingTimeBinding((LinearLayout) rootView, button, icon, container, startTime,
          endTime, label, note);
    }
    // Reached only through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
