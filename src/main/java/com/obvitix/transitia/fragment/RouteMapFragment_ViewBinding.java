/*
 * Binds four views of a RouteMapFragment to the fragment's fields and clears them on unbind: its
 * view set, the sliding panel, the map container and the compass button.
 */
package com.obvitix.transitia.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout;
import com.obvitix.transitia.view.set.RouteMapFragmentViewSet;

public class RouteMapFragment_ViewBinding implements Unbinder {
  private RouteMapFragment target;

  @UiThread
  public RouteMapFragment_ViewBinding(RouteMapFragment target, View source) {
    this.target = target;

    target.routeMapFragmentViewSet = Utils.findRequiredViewAsType(source, R.id.route_map_fragment_view_set, "field 'routeMapFragmentViewSet'", RouteMapFragmentViewSet.class);
    // slidingLayout and button_custom_compass are the same ids NetworkMapFragment_ViewBinding
    // looks up, so both layouts must define them with these view classes.
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    // The container is cast to FrameLayout, so the layout must inflate a FrameLayout or a subclass
    // under this id.
    target.routeMapContainerLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_route_map_container, "field 'routeMapContainerLayout'", FrameLayout.class);
    target.customCompassImageButton = Utils.findRequiredViewAsType(source, R.id.button_custom_compass, "field 'customCompassImageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMapFragment target = this.target;
    // A second unbind throws since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeMapFragmentViewSet = null;
    target.mSlidingUpPanelLayout = null;
    target.routeMapContainerLayout = null;
    target.customCompassImageButton = null;
  }
}
