/*
 * Binds a layout with a LinearLayout root to typed fields for two ImageView icons and four
 * ViaTextView labels. inflate builds the tree from the layout resource and hands it to bind. bind
 * resolves the six children by id in a fixed order and either returns a fully populated holder or
 * throws for the first id it cannot find. Every field is final and set once, so callers read the
 * views straight from the returned object.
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

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ViewInfowindowVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ViaTextView firstLabel;

  @NonNull
  public final ViaTextView secondLabel;

  @NonNull
  public final ViaTextView thirdLabel;

  @NonNull
  public final ViaTextView fourthLabel;

  /**
   * Private so that instances come only from bind, which has checked each view for null before
   * calling it.
   */
  private ViewInfowindowVehicleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull ViaTextView firstLabel, @NonNull ViaTextView secondLabel,
      @NonNull ViaTextView thirdLabel, @NonNull ViaTextView fourthLabel) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfowindowVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfowindowVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.view_infowindow_vehicle, parent, false);
    // Attaching here instead of inside LayoutInflater keeps root as the inflated layout rather
    // than parent; a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfowindowVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the block with id left at that view's
      // id. Each cast runs before its null check, so a view that has the right id but a different
      // class throws ClassCastException instead of the missing-view error.
      id = ResourceIds.vehicle_first_icon;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_second_icon;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_first_label;
      ViaTextView firstLabel = (ViaTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_second_label;
      ViaTextView secondLabel = (ViaTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_third_label;
      ViaTextView thirdLabel = (ViaTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_fourth_label;
      ViaTextView fourthLabel = (ViaTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed; a root that is not a
      // LinearLayout fails at this point.
      return new ViewInfowindowVehicleBinding((LinearLayout) rootView, firstIcon, secondIcon,
          firstLabel, secondLabel, thirdLabel, fourthLabel);
    }
    // getResourceName turns the numeric id that the block stopped at into its resource name, so
    // the exception message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
