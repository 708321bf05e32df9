/*
 * Copies six views from an inflated layout into the fields of a DirectionFragmentViewSet, and
 * later clears those fields again. The constructor looks up each id under the source view. Butter
 * Knife's Utils helpers throw if an id is missing or its view has the wrong class, and the
 * description string becomes part of that error. unbind must run at most once per binding.
 */
package com.obvitix.transitia.view.set;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;
import com.obvitix.transitia.view.FromToSLNdLargeTabView;
import com.obvitix.transitia.view.recyclerview.DirectionResultRecyclerView;
import com.obvitix.transitia.view.recyclerview.SearchRecyclerView;

public class DirectionFragmentViewSet_ViewBinding implements Unbinder {
  /**
   * Holds the bound object until unbind; null afterwards marks the binding as cleared.
   */
  private DirectionFragmentViewSet target;

  @UiThread
  public DirectionFragmentViewSet_ViewBinding(DirectionFragmentViewSet target, View source) {
    this.target = target;

    // Only a plain View is needed here, so findRequiredView skips the type check that the other
    // fields get.
    target.bufferTopView = Utils.findRequiredView(source, R.id.buffer_top, "field 'bufferTopView'");
    target.fromToSLNdLargeTabView = Utils.findRequiredViewAsType(source, R.id.from_to_large_tabview, "field 'fromToSLNdLargeTabView'", FromToSLNdLargeTabView.class);
    target.upperBarContainer = Utils.findRequiredViewAsType(source, R.id.upper_bar_container, "field 'upperBarContainer'", LinearLayout.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.direction_search_recycler_view, "field 'searchRecyclerView'", SearchRecyclerView.class);
    target.directionResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.direction_result_recycler_view, "field 'directionResultRecyclerView'", DirectionResultRecyclerView.class);
    target.nodeSetButton = Utils.findRequiredViewAsType(source, R.id.set_as_node_button, "field 'nodeSetButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectionFragmentViewSet target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // view set.
    this.target = null;

    target.bufferTopView = null;
    target.fromToSLNdLargeTabView = null;
    target.upperBarContainer = null;
    target.searchRecyclerView = null;
    target.directionResultRecyclerView = null;
    target.nodeSetButton = null;
  }
}
