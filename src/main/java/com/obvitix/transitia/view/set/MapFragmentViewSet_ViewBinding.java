/*
 * Copies sixteen views from the map layout into the @BindView fields of a MapFragmentViewSet, and
 * later clears them. This is the class that ButterKnife.bind in the MapFragmentViewSet constructor
 * hands its work to. Each lookup goes through Butter Knife's Utils helpers, which throw, with the
 * field description in the message, if an id is missing or the view has the wrong class. Lookups
 * run in field order, so the first missing id stops binding partway. unbind nulls the same sixteen
 * fields and drops the target, and a second call throws.
 */
package com.obvitix.transitia.view.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout;
import com.obvitix.transitia.view.header.MainHeaderBarView;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;
import com.obvitix.transitia.view.recyclerview.SystemSelectorRecyclerView;

public class MapFragmentViewSet_ViewBinding implements Unbinder {
  /**
   * Holds the bound view set until unbind; null afterwards is the cleared marker that the guard
   * checks.
   */
  private MapFragmentViewSet target;

  @UiThread
  public MapFragmentViewSet_ViewBinding(MapFragmentViewSet target, View source) {
    this.target = target;

    // The first three targets are declared as plain View, so findRequiredView skips the class
    // check done by findRequiredViewAsType.
    target.mTransparentView = Utils.findRequiredView(source, R.id.transparentView, "field 'mTransparentView'");
    target.upperBackground = Utils.findRequiredView(source, R.id.upper_background, "field 'upperBackground'");
    target.upperDrawerBackground = Utils.findRequiredView(source, R.id.upper_drawer_background, "field 'upperDrawerBackground'");
    // root_container and slidingContainer have no getters in MapFragmentViewSet; callers reach
    // them only as public fields.
    target.root_container = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'root_container'", RelativeLayout.class);
    target.systemSelectorRecyclerView = Utils.findRequiredViewAsType(source, R.id.system_selector_recyclerview, "field 'systemSelectorRecyclerView'", SystemSelectorRecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_listview, "field 'mRecyclerView'", LockableRecyclerView.class);
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.slidingContainer = Utils.findRequiredViewAsType(source, R.id.sliding_container, "field 'slidingContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewBackground = Utils.findRequiredViewAsType(source, R.id.map_recyclerview_background, "field 'recyclerViewBackground'", RelativeLayout.class);
    target.mainRouteButton = Utils.findRequiredViewAsType(source, R.id.main_route_button, "field 'mainRouteButton'", Button.class);
    target.trafficButton = Utils.findRequiredViewAsType(source, R.id.traffic_button, "field 'trafficButton'", ImageButton.class);
    target.myLocationButton = Utils.findRequiredViewAsType(source, R.id.my_location_button, "field 'myLocationButton'", ImageButton.class);
    target.customCompassImageButton = Utils.findRequiredViewAsType(source, R.id.button_custom_compass, "field 'customCompassImageButton'", ImageButton.class);
    target.rightButtonBundleLayout = Utils.findRequiredViewAsType(source, R.id.right_button_bundle_ll, "field 'rightButtonBundleLayout'", LinearLayout.class);
    target.mainHeader = Utils.findRequiredViewAsType(source, R.id.main_header, "field 'mainHeader'", MainHeaderBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragmentViewSet target = this.target;
    // Stops a second unbind, which would otherwise look like it succeeded.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the view set before clearing it, so nothing here keeps it reachable.
    this.target = null;

    // Clearing every bound field lets the old view tree be collected after the view set has been
    // unbound.
    target.mTransparentView = null;
    target.upperBackground = null;
    target.upperDrawerBackground = null;
    target.root_container = null;
    target.systemSelectorRecyclerView = null;
    target.mRecyclerView = null;
    target.mSlidingUpPanelLayout = null;
    target.slidingContainer = null;
    target.progressBar = null;
    target.recyclerViewBackground = null;
    target.mainRouteButton = null;
    target.trafficButton = null;
    target.myLocationButton = null;
    target.customCompassImageButton = null;
    target.rightButtonBundleLayout = null;
    target.mainHeader = null;
  }
}
