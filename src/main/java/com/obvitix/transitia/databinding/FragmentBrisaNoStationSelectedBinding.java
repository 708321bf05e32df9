/*
 * Wraps the inflated station-selected screen in an object that holds typed references to its
 * views, so callers avoid repeated id lookups. The inflate overloads build the view tree from the
 * layout resource and hand its root to bind. bind finds each required child by id, wraps the
 * bottom panel in its own nested binding, and passes everything to the private constructor. The
 * fields are final and set only there, so instances come only from inflate or bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class FragmentBrisaNoStationSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout stationLayout;

  @NonNull
  public final FragmentContainerView stationFragmentContainer;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is the same object that
   * getRoot returns, while stationLayout is a child found under station_layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Nested binding for the bottom panel, built by handing the child view found under
   * bottom_station_selected to that binding's own bind.
   */
  @NonNull
  public final ViewBrisaNoBottomStationSelectedBinding bottomStationSelected;

  private FragmentBrisaNoStationSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout stationLayout,
      @NonNull FragmentContainerView stationFragmentContainer,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ViewBrisaNoBottomStationSelectedBinding bottomStationSelected) {
    this.rootView = rootView;
    this.stationLayout = stationLayout;
    this.stationFragmentContainer = stationFragmentContainer;
    this.contentLayout = contentLayout;
    this.bottomStationSelected = bottomStationSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrisaNoStationSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrisaNoStationSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params for the root, but attaching is
    // left false and done by hand below. When attachToParent is true the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(LayoutResources.fragment_via_alert_station_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrisaNoStationSelectedBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = ResourceIds.station_layout;
      ConstraintLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = ResourceIds.fragment_container;
      FragmentContainerView stationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationFragmentContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before the
      // bottom panel is checked. The same cast result is used again for the root field.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.bottom_station_selected;
      View bottomStationSelected = ViewBindings.findChildViewById(rootView, id);
      if (bottomStationSelected == null) {
        break missingId;
      }
      // The bottom child's inner views are resolved by the nested binding rather than here.
      ViewBrisaNoBottomStationSelectedBinding bottomStationSelectedBinding = ViewBrisaNoBottomStationSelectedBinding.bind(bottomStationSelected);

      return new FragmentBrisaNoStationSelectedBinding((ConstraintLayout) rootView, stationLayout,
          stationFragmentContainer, contentLayout, bottomStationSelectedBinding);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if station_layout is found but fragment_container is not, the block exits with id set to
    // fragment_container and bottom_station_selected is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
