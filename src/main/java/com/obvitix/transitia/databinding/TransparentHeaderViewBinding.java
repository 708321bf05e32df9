/*
 * Binds the transparent header layout, a FrameLayout root with one required child held as a plain
 * View, so callers get no widget-specific type for it. The inflate overloads inflate and then call
 * bind, which finds the header view by id or throws a NullPointerException naming that id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the transparent_header_view view.
 */
public final class TransparentHeaderViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final View headerView;

  private TransparentHeaderViewBinding(@NonNull FrameLayout root, @NonNull View headerView) {
    this.root = root;
    this.headerView = headerView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransparentHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentHeaderViewBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // attachToRoot is false so the returned view is the layout root that bind casts; a requested
    // attach adds it to the parent by hand, which needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.transparentHeaderView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = ResourceIds.headerView;
      // Typed as View, so a view of any class under this id satisfies the lookup.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      return new TransparentHeaderViewBinding((FrameLayout) rootView, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
