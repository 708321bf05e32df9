/*
 * Binds the eight views a NetworkMapFragment uses to the fragment's fields, and clears them on
 * unbind. They are its view set, the sliding panel, the station and back buttons, the compass
 * button, the progress bar with its container, and the map container. The constructor needs the
 * fragment's inflated view as source, since each id is looked up under it.
 */
package com.obvitix.transitia.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout;
import com.obvitix.transitia.view.set.NetworkMapFragmentViewSet;

public class NetworkMapFragment_ViewBinding implements Unbinder {
  private NetworkMapFragment target;

  @UiThread
  public NetworkMapFragment_ViewBinding(NetworkMapFragment target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id or a view of another class stops binding with an
    // exception, so the layout must provide all eight.
    target.networkMapFragmentViewSet = Utils.findRequiredViewAsType(source, R.id.network_map_fragment_view_set, "field 'networkMapFragmentViewSet'", NetworkMapFragmentViewSet.class);
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.selectStationButton = Utils.findRequiredViewAsType(source, R.id.select_station_button, "field 'selectStationButton'", AppCompatButton.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", AppCompatImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.networkMapContainerLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout_network_map_container, "field 'networkMapContainerLayout'", RelativeLayout.class);
    // The compass is bound as a plain ImageButton and the back button as AppCompatImageButton;
    // both casts must match what the layout inflates.
    target.customCompassImageButton = Utils.findRequiredViewAsType(source, R.id.button_custom_compass, "field 'customCompassImageButton'", ImageButton.class);
    target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBarContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkMapFragment target = this.target;
    // unbind may run once per binding; once target is cleared, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no view references once unbound.
    target.networkMapFragmentViewSet = null;
    target.mSlidingUpPanelLayout = null;
    target.selectStationButton = null;
    target.backButton = null;
    target.progressBar = null;
    target.networkMapContainerLayout = null;
    target.customCompassImageButton = null;
    target.progressBarContainer = null;
  }
}
