/*
 * Gives typed, non-null access to the views of the network trip search fragment layout, which has
 * a RelativeLayout at its root. The inflate methods build the tree from that layout and pass the
 * root to bind. Bind looks up twenty child views by id in a fixed order and also exposes the root
 * itself as containerLayout. The binding is created only when every lookup succeeds: the first
 * absent view raises a NullPointerException naming its resource, and a root of the wrong type
 * fails with a ClassCastException. All fields are final, so a binding stays tied to the tree it
 * was built from.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.FromToWithDateLargeTabView;
import com.obvitix.transitia.view.MapInteractionView;

import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentSearchNetworkTripBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ViaButton fourthButton;

  @NonNull
  public final ViaButton fifthButton;

  @NonNull
  public final AppCompatButton compatButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FragmentContainerView containerView;

  @NonNull
  public final FromToWithDateLargeTabView fromToTabView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final RelativeLayout innerLayout;

  /**
   * Not a separate child: bind sets it to the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final MapInteractionView mapView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances exist only after bind found all twenty views. The twenty-two parameters
   * must stay in the same order as the call in bind, since several share a type and a swap would
   * still compile.
   */
  private FragmentSearchNetworkTripBinding(@NonNull RelativeLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull ViaButton fourthButton,
      @NonNull ViaButton fifthButton, @NonNull AppCompatButton compatButton,
      @NonNull CardView cardView, @NonNull FragmentContainerView containerView,
      @NonNull FromToWithDateLargeTabView fromToTabView, @NonNull LinearLayout linearLayout,
      @NonNull MaterialCardView materialCardView, @NonNull RelativeLayout innerLayout,
      @NonNull RelativeLayout containerLayout, @NonNull MapInteractionView mapView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView secondRecyclerView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.compatButton = compatButton;
    this.cardView = cardView;
    this.containerView = containerView;
    this.fromToTabView = fromToTabView;
    this.linearLayout = linearLayout;
    this.materialCardView = materialCardView;
    this.innerLayout = innerLayout;
    this.containerLayout = containerLayout;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, the same object held in containerLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSearchNetworkTripBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given container layout params, so the caller
    // adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchNetworkTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than the parent,
    // which is what bind needs; a non-null parent only supplies layout params here.
    View root = inflater.inflate(LayoutResources.fragment_search_network_trip, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since the call is made on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchNetworkTripBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in the order the constructor takes its arguments, so the error always
      // names the earliest absent view in that order.
      id = ResourceIds.trip_first_button;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.trip_second_button;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.trip_third_button;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.trip_fourth_button;
      ViaButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds.trip_fifth_button;
      ViaButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ResourceIds.trip_compat_button;
      AppCompatButton compatButton = ViewBindings.findChildViewById(rootView, id);
      if (compatButton == null) {
        break missingId;
      }

      id = ResourceIds.trip_card;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.trip_fragment_container;
      FragmentContainerView containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = ResourceIds.trip_from_to_tab;
      FromToWithDateLargeTabView fromToTabView = ViewBindings.findChildViewById(rootView, id);
      if (fromToTabView == null) {
        break missingId;
      }

      id = ResourceIds.trip_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.trip_material_card;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = ResourceIds.trip_inner_layout;
      RelativeLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // The root is taken as containerLayout by cast rather than looked up, since
      // findChildViewById searches only beneath the root. The cast comes after twelve lookups, so
      // a view missing among those is reported even when the root is the wrong type. From here on,
      // a root that is not a RelativeLayout throws ClassCastException before the remaining views
      // are checked.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = ResourceIds.trip_map_interaction;
      MapInteractionView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The unprefixed recycler_view id is also used in the search-node layout; the search stays
      // inside this root's tree, so the two do not clash.
      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.trip_second_recycler_view;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.trip_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.trip_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.trip_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.trip_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.trip_toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast repeats the one that already succeeded above, so it cannot fail here; rootView
      // is passed twice, as the root and as containerLayout.
      return new FragmentSearchNetworkTripBinding((RelativeLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, fifthButton, compatButton, cardView,
          containerView, fromToTabView, linearLayout, materialCardView, innerLayout,
          containerLayout, mapView, recyclerView, secondRecyclerView, titleText, subtitleText,
          labelText, valueText, toolbar);
    }
    // id holds the lookup that broke out. With the five ViaButtons found but the AppCompatButton
    // absent, id is trip_compat_button, the message names it in package:type/entry form, and the
    // remaining fourteen views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
