/*
 * Wraps the inflated route layout, whose root must be a RelativeLayout containing a
 * LockableRecyclerView under the route recycler id. Both inflate overloads build the view tree and
 * pass it to bind. bind looks the child up once and keeps it in a final field, so later code
 * reaches the list without searching again.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;

public final class RecyclerViewRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockableRecyclerView routeRecyclerView;

  private RecyclerViewRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull LockableRecyclerView routeRecyclerView) {
    this.rootView = rootView;
    this.routeRecyclerView = routeRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; the view is
    // added by hand on the next lines. Setting attachToParent with a null parent therefore fails
    // at addView.
    View root = inflater.inflate(LayoutResources.recycler_view_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewRouteBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.route_recycler_view;
      LockableRecyclerView routeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (routeRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a RelativeLayout.
      return new RecyclerViewRouteBinding((RelativeLayout) rootView, routeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
