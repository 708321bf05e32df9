/*
 * Looks up seventeen child views of an inflated item layout by resource id and keeps them in
 * public final fields, so callers can reach each widget without repeated findViewById calls.
 * inflate adds the item_via_alert_list_vehicle layout straight into a parent the caller supplies,
 * then hands that parent to bind, so the parent itself becomes the binding's root. bind checks
 * each id in a fixed order and stops at the first one it cannot find, throwing an exception that
 * names that id. If every lookup succeeds it passes all views to the private constructor, and
 * getRoot later returns whichever view bind was given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;

public final class ItemBrisaNoListVehicleBinding implements ViewBinding {
  /**
   * Holds the view handed to bind. After inflate this is the caller's parent, not a view created
   * from the layout, which is why it is typed as a plain View.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public field is set once by the constructor and is non-null after a successful bind,
   * because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout routeLayout;

  @NonNull
  public final LinearLayout vehicleLayout;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final LinearLayout stopLayout;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView priceText;

  /**
   * Only bind calls this, and only after every lookup succeeded. The parameter order must match
   * the argument list in bind: several parameters share a type, so a swap would still compile but
   * would bind the wrong widget.
   */
  private ItemBrisaNoListVehicleBinding(@NonNull View rootView, @NonNull ViaButton actionButton,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout routeLayout,
      @NonNull LinearLayout vehicleLayout, @NonNull LinearLayout timeLayout,
      @NonNull LinearLayout stopLayout, @NonNull LinearLayout detailsLayout,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout statusLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView timeText,
      @NonNull TextView dateText, @NonNull TextView durationText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.headerLayout = headerLayout;
    this.routeLayout = routeLayout;
    this.vehicleLayout = vehicleLayout;
    this.timeLayout = timeLayout;
    this.stopLayout = stopLayout;
    this.detailsLayout = detailsLayout;
    this.footerLayout = footerLayout;
    this.statusLayout = statusLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.durationText = durationText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the layout to parent and binds parent, so there is no way to get an unattached
   * result from this class.
   */
  @NonNull
  public static ItemBrisaNoListVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because both the attach step and the later bind need a real
    // container to work on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent when parent is non-null, so after
    // this line the looked-up views sit under parent.
    inflater.inflate(LayoutResources.item_via_alert_list_vehicle, parent);
    // Because bind runs on parent rather than on the inflated result, views parent already held
    // are searched too. A child added earlier with the same id could be matched first.
    return bind(parent);
  }

  /**
   * Every view is required: a single missing id aborts the whole bind, and no partial binding is
   * returned.
   */
  @NonNull
  public static ItemBrisaNoListVehicleBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id that failed,
    // for use in the error message.
    int id;
    // Each break missingId jumps past the return to the throw below. The block can be left
    // normally only through its return.
    missingId: {
      // findChildViewById searches only the children of rootView and their descendants, so an id
      // placed on rootView itself would not be found.
      id = ResourceIds.alert_vehicle_action_button;
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_route_layout;
      LinearLayout routeLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_vehicle_layout;
      LinearLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_stop_layout;
      LinearLayout stopLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_status_layout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ResourceIds.alert_vehicle_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new ItemBrisaNoListVehicleBinding(rootView, actionButton, firstIcon, secondIcon,
          headerLayout, routeLayout, vehicleLayout, timeLayout, stopLayout, detailsLayout,
          footerLayout, statusLayout, titleText, subtitleText, timeText, dateText, durationText,
          priceText);
    }
    // Example: if every lookup up to alert_vehicle_subtitle_text succeeds but that one returns
    // null, id still holds that value, and getResourceName turns it into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a binding with absent fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
