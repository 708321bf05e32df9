/*
 * Binds the drawer layout, a ConstraintLayout root with one ViaTextView child, to a typed holder
 * created by inflate or bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class NavigationDrawerNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaTextView drawerTextView;

  private NavigationDrawerNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaTextView drawerTextView) {
    this.rootView = rootView;
    this.drawerTextView = drawerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for the root's layout parameters. When attachToParent is true,
    // parent must be non-null, and the root is then added at the end of parent's children.
    View root = inflater.inflate(LayoutResources.navigation_drawer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this id that is not a ViaTextView makes the assignment throw
      // ClassCastException instead of breaking to the missing-view error.
      id = ResourceIds.drawer_text_view;
      ViaTextView drawerTextView = ViewBindings.findChildViewById(rootView, id);
      if (drawerTextView == null) {
        break missingId;
      }

      return new NavigationDrawerNewBinding((ConstraintLayout) rootView, drawerTextView);
    }
    // Builds the message from the resource name of the single id that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
