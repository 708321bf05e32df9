/*
 * Binds the help-center search layout to typed final fields. The layout holds a back button, a
 * clearable keyword field, a search bar, a content area, a result list and two text views.
 * inflate() creates the tree from LayoutResources.fragment_help_center_search and hands its root
 * to bind(). bind() looks up seven children by ResourceIds and returns a binding only when all are
 * present. Otherwise it throws with the name of the first missing id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.textfield.ClearableEditText;

public final class FragmentHelpCenterSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ClearableEditText keywordSearch;

  @NonNull
  public final RelativeLayout layoutSearchBar;

  @NonNull
  public final LinearLayout layoutSearchContent;

  /**
   * Bound from ResourceIds.recycler_view_search, so the field name and the layout id differ.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCenterDefault;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind() is the only caller and passes only references already checked for null.
   */
  private FragmentHelpCenterSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ibBack, @NonNull ClearableEditText keywordSearch,
      @NonNull RelativeLayout layoutSearchBar, @NonNull LinearLayout layoutSearchContent,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCenterDefault,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.keywordSearch = keywordSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.layoutSearchContent = layoutSearchContent;
    this.recyclerView = recyclerView;
    this.tvCenterDefault = tvCenterDefault;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root that bind() cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentHelpCenterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentHelpCenterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root itself, while a non-null parent
    // still provides its layout parameters.
    View root = inflater.inflate(LayoutResources.fragment_help_center_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a CoordinatorLayout holding the seven required ids.
   */
  @NonNull
  public static FragmentHelpCenterSearchBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the throw and skips the remaining lookups; id keeps the last id
    // tried.
    missingId: {
      id = ResourceIds.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = ResourceIds.keyword_search;
      ClearableEditText keywordSearch = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearch == null) {
        break missingId;
      }

      id = ResourceIds.layout_search_bar;
      RelativeLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = ResourceIds.layout_search_content;
      LinearLayout layoutSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchContent == null) {
        break missingId;
      }

      // If this view is missing, the error names recycler_view_search, not the field name
      // recyclerView.
      id = ResourceIds.recycler_view_search;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.tv_center_default;
      TextView tvCenterDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterDefault == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout, even after
      // all lookups passed.
      return new FragmentHelpCenterSearchBinding((CoordinatorLayout) rootView, ibBack, keywordSearch,
          layoutSearchBar, layoutSearchContent, recyclerView, tvCenterDefault, tvTitle);
    }
    // Builds the message from the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
