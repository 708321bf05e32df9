/*
 * Binds the search recycler layout, a RelativeLayout root holding one required RecyclerView. The
 * inflate overloads inflate the layout and pass the result to bind, which looks the RecyclerView
 * up by id and either builds the binding or throws with the name of the missing id.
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

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the search_recycler_view view.
 */
public final class SearchRecyclerViewBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  private SearchRecyclerViewBinding(
    @NonNull RelativeLayout root,
    @NonNull RecyclerView recyclerView
  ) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRecyclerViewBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    View root = inflater.inflate(ResourceIdsB2.searchRecyclerView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecyclerViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // The labelled block lets a failed lookup jump past the return to the shared error path below;
    // leaving the block by its end means a view was not found.
    missingId: {
      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SearchRecyclerViewBinding((RelativeLayout) rootView, recyclerView);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message shows
    // a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
