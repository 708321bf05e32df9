/*
 * Assigns the DirectionFragment's single view field, a DirectionFragmentViewSet found by id in the
 * fragment's view, and clears it on unbind.
 */
package com.obvitix.transitia.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;
import com.obvitix.transitia.view.set.DirectionFragmentViewSet;

public class DirectionFragment_ViewBinding implements Unbinder {
  private DirectionFragment target;

  @UiThread
  public DirectionFragment_ViewBinding(DirectionFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a DirectionFragmentViewSet, so
    // binding fails at once rather than leaving the field null.
    target.directionFragmentViewSet = Utils.findRequiredViewAsType(source, R.id.direction_fragment_view_set, "field 'directionFragmentViewSet'", DirectionFragmentViewSet.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectionFragment target = this.target;
    // Clearing the stored target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionFragmentViewSet = null;
  }
}
