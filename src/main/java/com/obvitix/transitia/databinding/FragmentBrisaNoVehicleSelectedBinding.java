/*
 * Binds the vehicle-selected screen, a LinearLayout root holding a fragment container, a content
 * area and a bottom panel, to typed final fields. inflate creates the view tree from the layout
 * resource and hands its root to bind. bind resolves the children in order, wraps the bottom panel
 * in its own nested binding, and builds the instance through the private constructor. Any missing
 * child stops the lookup with a NullPointerException naming it.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class FragmentBrisaNoVehicleSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView vehicleFragmentContainer;

  /**
   * Found by id as a child under content_layout, unlike the station-selected binding, whose
   * content field is its root.
   */
  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Nested binding whose inner views are resolved by its own bind, from the child found under
   * bottom_vehicle_selected.
   */
  @NonNull
  public final ViewBrisaNoBottomVehicleSelectedBinding bottomVehicleSelected;

  private FragmentBrisaNoVehicleSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView vehicleFragmentContainer,
      @NonNull FrameLayout contentLayout,
      @NonNull ViewBrisaNoBottomVehicleSelectedBinding bottomVehicleSelected) {
    this.rootView = rootView;
    this.vehicleFragmentContainer = vehicleFragmentContainer;
    this.contentLayout = contentLayout;
    this.bottomVehicleSelected = bottomVehicleSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrisaNoVehicleSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrisaNoVehicleSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(LayoutResources.fragment_via_alert_vehicle_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrisaNoVehicleSelectedBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The station-selected binding uses the same fragment_container id. Each binding searches
      // only below its own root, so the two lookups do not interfere.
      id = ResourceIds.fragment_container;
      FragmentContainerView vehicleFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.bottom_vehicle_selected;
      View bottomVehicleSelected = ViewBindings.findChildViewById(rootView, id);
      if (bottomVehicleSelected == null) {
        break missingId;
      }

      // Runs only after all three children are found, so the nested bind always receives a
      // non-null view.
      ViewBrisaNoBottomVehicleSelectedBinding bottomVehicleSelectedBinding = ViewBrisaNoBottomVehicleSelectedBinding.bind(bottomVehicleSelected);

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new FragmentBrisaNoVehicleSelectedBinding((LinearLayout) rootView,
          vehicleFragmentContainer, contentLayout, bottomVehicleSelectedBinding);
    }
    // For example, a layout with fragment_container but no content_layout exits with id set to
    // content_layout, and bottom_vehicle_selected is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
