/*
 * Binds the alert map preview layout, a RelativeLayout root holding a back ImageButton, a
 * FragmentContainerView and a VehicleNotFoundView. inflate creates the tree, and bind resolves the
 * three children by id in that order, throwing on the first one absent. All fields are therefore
 * set once an instance exists.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.VehicleNotFoundView;

public final class FragmentAlertMapPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final VehicleNotFoundView vehicleNotFoundView;

  private FragmentAlertMapPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButton, @NonNull FragmentContainerView fragmentContainer,
      @NonNull VehicleNotFoundView vehicleNotFoundView) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.fragmentContainer = fragmentContainer;
    this.vehicleNotFoundView = vehicleNotFoundView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertMapPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertMapPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens below. A call with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutResources.fragment_alert_map_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertMapPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_button is taken as an ImageButton here. findChildViewById returns a generic type, so
      // a view of another class under this id fails with ClassCastException at this assignment
      // instead of producing the missing-view error.
      id = ResourceIds.back_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ResourceIds.map_fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_not_found_view;
      VehicleNotFoundView vehicleNotFoundView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNotFoundView == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a RelativeLayout.
      return new FragmentAlertMapPreviewBinding((RelativeLayout) rootView, imageButton,
          fragmentContainer, vehicleNotFoundView);
    }
    // id holds whichever of the three ids came back null when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
