/*
 * Holds the inflated system-adder layout: a RelativeLayout root with one RecyclerView under the
 * system adder recycler id. The inflate overloads create the tree and hand it to bind, which does
 * the single lookup and stores the result. Callers then reach the list through systemRecyclerView
 * and the root through getRoot.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class RecyclerViewSystemAdderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView systemRecyclerView;

  private RecyclerViewSystemAdderBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView systemRecyclerView) {
    this.rootView = rootView;
    this.systemRecyclerView = systemRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewSystemAdderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewSystemAdderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent shape the layout params, while
    // attaching stays under the caller's flag. A true flag with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(LayoutResources.recycler_view_system_adder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewSystemAdderBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.system_adder_recycler_view;
      RecyclerView systemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (systemRecyclerView == null) {
        break missingId;
      }

      return new RecyclerViewSystemAdderBinding((RelativeLayout) rootView, systemRecyclerView);
    }
    // This line is reached only through the break, with id still holding the id that was looked
    // up. getResourceName turns that number into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
