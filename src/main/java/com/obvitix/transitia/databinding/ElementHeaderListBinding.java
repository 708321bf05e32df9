/*
 * Binds a header layout whose root ConstraintLayout is itself exposed as contentLayout, next to
 * one required child, the PrireNiaView in adsView. inflate builds the tree from
 * ResourceIdsB2.element_header_list and passes the root to bind. bind checks only the ads_view id,
 * so a missing ad view is the one case it reports as a missing id.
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

import co.belbevia.viaadsdigital.view.PrireNiaView;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class ElementHeaderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final PrireNiaView adsView;

  private ElementHeaderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull PrireNiaView adsView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.adsView = adsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementHeaderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementHeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.element_header_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementHeaderListBinding bind(@NonNull View rootView) {
    // Only one id is looked up here; the root cast runs before id is set and fails with
    // ClassCastException rather than through the missing-view path.
    int id;
    missingId: {
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ResourceIds.ads_view;
      PrireNiaView adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      return new ElementHeaderListBinding((ConstraintLayout) rootView, root, adsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
