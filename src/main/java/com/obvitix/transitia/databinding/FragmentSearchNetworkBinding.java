/*
 * Gives typed, non-null access to the six child views of the search-network fragment layout. Both
 * inflate methods build the view tree from that layout and hand its root to bind. Bind looks the
 * children up by id in a fixed order and creates the binding only once every one is found. The
 * first absent view ends the search with a NullPointerException naming its resource, and a root
 * that is not a FrameLayout fails the final cast.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.recyclerview.SearchRecyclerView;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentSearchNetworkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SearchRecyclerView searchRecyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final ViaTextView viaTextView;

  private FragmentSearchNetworkBinding(@NonNull FrameLayout rootView, @NonNull Group group,
      @NonNull ImageView imageView, @NonNull SearchRecyclerView searchRecyclerView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull AppCompatTextView textView,
      @NonNull ViaTextView viaTextView) {
    this.rootView = rootView;
    this.group = group;
    this.imageView = imageView;
    this.searchRecyclerView = searchRecyclerView;
    this.shimmerLayout = shimmerLayout;
    this.textView = textView;
    this.viaTextView = viaTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The very view that bind received; every bound field lies somewhere beneath it.
    return rootView;
  }

  @NonNull
  public static FragmentSearchNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given container layout params, so the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, not the parent,
    // which is what bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(LayoutResources.fragment_search_network, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since this call is made on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchNetworkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.search_network_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ResourceIds.search_network_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.search_network_list;
      SearchRecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.search_network_shimmer;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_network_text;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.search_network_via_text;
      ViaTextView viaTextView = ViewBindings.findChildViewById(rootView, id);
      if (viaTextView == null) {
        break missingId;
      }

      return new FragmentSearchNetworkBinding((FrameLayout) rootView, group, imageView,
          searchRecyclerView, shimmerLayout, textView, viaTextView);
    }
    // Only reached by a break, so id holds the lookup that failed: with group and image present
    // but the list absent, the message names search_network_list in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
