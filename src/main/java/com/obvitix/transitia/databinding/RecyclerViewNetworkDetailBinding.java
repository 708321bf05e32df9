/*
 * Binds the network detail layout, a RelativeLayout root wrapping one LockableRecyclerView, to a
 * typed holder built by inflate or bind.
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

public final class RecyclerViewNetworkDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as LockableRecyclerView, so the view under network_detail_list must be that class or
   * a subclass.
   */
  @NonNull
  public final LockableRecyclerView networkList;

  private RecyclerViewNetworkDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LockableRecyclerView networkList) {
    this.rootView = rootView;
    this.networkList = networkList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewNetworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewNetworkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens afterwards, so bind receives
    // the inflated root.
    View root = inflater.inflate(LayoutResources.recycler_view_network_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewNetworkDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.network_detail_list;
      // A missing list breaks to the error, while a view of the wrong type throws
      // ClassCastException here instead.
      LockableRecyclerView networkList = ViewBindings.findChildViewById(rootView, id);
      if (networkList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new RecyclerViewNetworkDetailBinding((RelativeLayout) rootView, networkList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
