/*
 * Gives typed, non-null access to the six child views of the search-node fragment layout, whose
 * root is a ConstraintLayout. The inflate methods build the tree from that layout and pass its
 * root to bind. Bind looks each child up by id in a fixed order and builds the binding only when
 * all are present. The first absent view ends the search with a NullPointerException naming its
 * resource; a root of another type fails the cast on return.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.SubsystemsShortcutView;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentSearchNodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViaTextView textView;

  @NonNull
  public final ViaTextView secondTextView;

  @NonNull
  public final SubsystemsShortcutView shortcutView;

  /**
   * Private: instances come only from bind once all six lookups succeeded. textView and
   * secondTextView share a type, so their argument order must match bind.
   */
  private FragmentSearchNodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull RecyclerView recyclerView, @NonNull ViaTextView textView,
      @NonNull ViaTextView secondTextView, @NonNull SubsystemsShortcutView shortcutView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.shimmerLayout = shimmerLayout;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.secondTextView = secondTextView;
    this.shortcutView = shortcutView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without container layout params; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not the
    // parent; a given parent only supplies layout params.
    View root = inflater.inflate(LayoutResources.fragment_search_node, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchNodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.search_node_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_node_shimmer;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // recycler_view is also the id of a list in the trip layout; the lookup searches only this
      // root's tree, so they do not clash.
      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.search_node_text;
      ViaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.search_node_second_text;
      ViaTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.search_node_shortcuts;
      SubsystemsShortcutView shortcutView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutView == null) {
        break missingId;
      }

      return new FragmentSearchNodeBinding((ConstraintLayout) rootView, linearLayout, shimmerLayout,
          recyclerView, textView, secondTextView, shortcutView);
    }
    // id holds the failed lookup: with the layout, shimmer and list present but search_node_text
    // absent, the message names search_node_text and the last two views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
