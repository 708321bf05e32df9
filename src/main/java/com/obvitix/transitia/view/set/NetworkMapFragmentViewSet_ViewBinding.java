/*
 * Copies six views from a layout into the fields of a NetworkMapFragmentViewSet, and later clears
 * them. Each id is found under source through Butter Knife's Utils helpers, which throw if a view
 * is missing or has the wrong class. unbind nulls the same six fields and must run at most once.
 */
package com.obvitix.transitia.view.set;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;
import com.obvitix.transitia.view.NetworkBarView;
import com.obvitix.transitia.view.recyclerview.NetworkDetailRecyclerView;

public class NetworkMapFragmentViewSet_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the guard checks.
   */
  private NetworkMapFragmentViewSet target;

  @UiThread
  public NetworkMapFragmentViewSet_ViewBinding(NetworkMapFragmentViewSet target, View source) {
    this.target = target;

    // A plain View, so there is no class check.
    target.mTransparentView = Utils.findRequiredView(source, R.id.transparentView, "field 'mTransparentView'");
    // Here root_container is bound from view_set_container, not from the map_container id used for
    // the map screen's view set.
    target.root_container = Utils.findRequiredViewAsType(source, R.id.view_set_container, "field 'root_container'", RelativeLayout.class);
    target.networkDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.network_detail_recycler_view, "field 'networkDetailRecyclerView'", NetworkDetailRecyclerView.class);
    target.slidingContainer = Utils.findRequiredViewAsType(source, R.id.sliding_container, "field 'slidingContainer'", RelativeLayout.class);
    // The shared progress_bar id fills a field named recyclerProgressBar in this class.
    target.recyclerProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'recyclerProgressBar'", ProgressBar.class);
    target.networkBarView = Utils.findRequiredViewAsType(source, R.id.network_barview, "field 'networkBarView'", NetworkBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkMapFragmentViewSet target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTransparentView = null;
    target.root_container = null;
    target.networkDetailRecyclerView = null;
    target.slidingContainer = null;
    target.recyclerProgressBar = null;
    target.networkBarView = null;
  }
}
