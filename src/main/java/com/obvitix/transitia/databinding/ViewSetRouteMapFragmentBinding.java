/*
 * Binds the route map layout, a RelativeLayout root containing a route bar, a route list and two
 * inner RelativeLayouts. bind looks these four up in order and stops with a NullPointerException
 * naming the first missing id. It also reuses the root as a third layout, so getRoot() and
 * thirdLayout return one object. The inflate overloads create the root, attach it when asked, and
 * pass it to bind.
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
import com.obvitix.transitia.view.RouteBarView;
import com.obvitix.transitia.view.recyclerview.RouteRecyclerView;

public final class ViewSetRouteMapFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Found by the routeFirstLayout and routeSecondLayout ids, not ids matching these field names.
   */
  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final RouteBarView routeBar;

  @NonNull
  public final RouteRecyclerView routeList;

  @NonNull
  public final RelativeLayout thirdLayout;

  /**
   * Receives the root twice, once as rootView and once as thirdLayout.
   */
  private ViewSetRouteMapFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RouteBarView routeBar, @NonNull RouteRecyclerView routeList,
      @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout,
      @NonNull RelativeLayout thirdLayout) {
    this.rootLayout = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.routeBar = routeBar;
    this.routeList = routeList;
    this.thirdLayout = thirdLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewSetRouteMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSetRouteMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with parent used only for layout params; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(LayoutResources.view_set_route_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSetRouteMapFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id the error reports: with both the bar and the list absent,
      // routeBar is named.
      id = ResourceIds.routeBar;
      RouteBarView routeBar = ViewBindings.findChildViewById(rootView, id);
      if (routeBar == null) {
        break missingId;
      }

      id = ResourceIds.routeList;
      RouteRecyclerView routeList = ViewBindings.findChildViewById(rootView, id);
      if (routeList == null) {
        break missingId;
      }

      id = ResourceIds.routeFirstLayout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.routeSecondLayout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The root view itself also serves as the third layout.
      RelativeLayout thirdLayout = (RelativeLayout) rootView;

      // Casting the root again yields the same object; a root that is not a RelativeLayout has
      // already thrown ClassCastException at the thirdLayout cast, which runs only after all four
      // lookups succeed.
      return new ViewSetRouteMapFragmentBinding((RelativeLayout) rootView, routeBar, routeList,
          firstLayout, secondLayout, thirdLayout);
    }
    // id holds whichever lookup id was assigned just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
