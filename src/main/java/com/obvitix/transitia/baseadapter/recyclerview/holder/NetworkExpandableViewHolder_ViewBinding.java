/*
 * Looks up eleven views inside a NetworkExpandableViewHolder's item view, assigns them to the
 * holder's fields, and clears them on unbind. highlightBar, networkView and lineSeparatorView stay
 * plain View. The rest are cast to TextView, ViewGroup, SimpleSwitch, ImageView or
 * ShimmerFrameLayout. The class is final, so unbind has no subclass to chain to.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.R;
import com.obvitix.transitia.view.SimpleSwitch;

public final class NetworkExpandableViewHolder_ViewBinding implements Unbinder {
  private NetworkExpandableViewHolder target;

  @UiThread
  public NetworkExpandableViewHolder_ViewBinding(NetworkExpandableViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns an untyped View, while findRequiredViewAsType also checks the
    // class. Either one fails with an exception naming the field when the id is absent, so the
    // layout must contain every id used here.
    target.highlightBar = Utils.findRequiredView(source, R.id.view_highlight_indicator, "field 'highlightBar'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textview_line_number, "field 'titleTextView'", TextView.class);
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.textview_from_to_here, "field 'detailTextView'", TextView.class);
    target.timeNumTextView = Utils.findRequiredViewAsType(source, R.id.textview_eta_time, "field 'timeNumTextView'", TextView.class);
    target.timeUnitTextView = Utils.findRequiredViewAsType(source, R.id.textview_eta_unit, "field 'timeUnitTextView'", TextView.class);
    target.etaViewGroup = Utils.findRequiredViewAsType(source, R.id.layout_eta, "field 'etaViewGroup'", ViewGroup.class);
    target.showHideSwitch = Utils.findRequiredViewAsType(source, R.id.switch_show_hide, "field 'showHideSwitch'", SimpleSwitch.class);
    target.gpsImageView = Utils.findRequiredViewAsType(source, R.id.imageview_gps, "field 'gpsImageView'", ImageView.class);
    target.gpsShimmeringView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_gps, "field 'gpsShimmeringView'", ShimmerFrameLayout.class);
    target.networkView = Utils.findRequiredView(source, R.id.layout_network, "field 'networkView'");
    target.lineSeparatorView = Utils.findRequiredView(source, R.id.view_line_separator, "field 'lineSeparatorView'");
  }

  @Override
  public void unbind() {
    NetworkExpandableViewHolder target = this.target;
    // Clearing the stored target first means a repeat call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the item views, so none are kept after
    // unbind.
    target.highlightBar = null;
    target.titleTextView = null;
    target.detailTextView = null;
    target.timeNumTextView = null;
    target.timeUnitTextView = null;
    target.etaViewGroup = null;
    target.showHideSwitch = null;
    target.gpsImageView = null;
    target.gpsShimmeringView = null;
    target.networkView = null;
    target.lineSeparatorView = null;
  }
}
