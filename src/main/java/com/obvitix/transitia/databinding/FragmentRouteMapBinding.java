/*
 * Binds the fragment_route_map layout, which has a FrameLayout root. inflate loads
 * ResourceIdsB2.fragment_route_map and passes the root to bind. bind looks up six child views by
 * id, takes frameTop straight from the root without a lookup, and throws NullPointerException
 * naming the first missing id. The finished binding holds final references to these views,
 * including the SlidingUpPanelLayout and the RouteMapFragmentViewSet.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout;
import com.obvitix.transitia.view.set.RouteMapFragmentViewSet;

public final class FragmentRouteMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Always the same object that getRoot() returns, since bind assigns the root itself here instead
   * of searching for a child.
   */
  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final RouteMapFragmentViewSet routeMapView;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  /**
   * Only bind calls this. rootView and frameTop receive the same view. rootView, frameTop and
   * frameBottom are all FrameLayouts, so a swapped argument still compiles.
   */
  private FragmentRouteMapBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout frameTop,
      @NonNull FrameLayout frameBottom, @NonNull RouteMapFragmentViewSet routeMapView,
      @NonNull RelativeLayout overlayLayout, @NonNull SlidingUpPanelLayout slidingPanel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.routeMapView = routeMapView;
    this.overlayLayout = overlayLayout;
    this.slidingPanel = slidingPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.fragment_route_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.locate_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // There is no lookup and no break here, so this step cannot fail with a missing id. It
      // throws ClassCastException instead if the root is not a FrameLayout.
      FrameLayout frameTop = (FrameLayout) rootView;

      id = ResourceIds.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = ResourceIds.route_map_view;
      RouteMapFragmentViewSet routeMapView = ViewBindings.findChildViewById(rootView, id);
      if (routeMapView == null) {
        break missingId;
      }

      id = ResourceIds.content_container;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ResourceIds.sliding_panel;
      SlidingUpPanelLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      return new FragmentRouteMapBinding((FrameLayout) rootView, backButton, fragmentContainer,
          frameTop, frameBottom, routeMapView, overlayLayout, slidingPanel);
    }
    // Example: when frame_bottom is missing, id still holds it at the break, so the message names
    // it and route_map_view and the later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
