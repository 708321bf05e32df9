/*
 * Binds the network map screen layout, a LinearLayout root containing an image, a constraint
 * container, a network bar, a detail list, a progress bar, an ad view, a shadow container and an
 * overlay. bind resolves eight required children by id in a fixed order and also treats the root
 * itself as the content layout. The first absent child stops binding with a NullPointerException
 * naming its resource. The inflate overloads only create the root, attach it when asked, and
 * delegate to bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belbevia.viaadsdigital.view.PrireNiaView;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.NetworkBarView;
import com.obvitix.transitia.view.recyclerview.NetworkDetailRecyclerView;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;

public final class ViewSetNetworkMapFragmentBinding implements ViewBinding {
  /**
   * Same object as contentLayout, because bind passes the cast root for both parameters.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final PrireNiaView adsView;

  @NonNull
  public final NetworkBarView barView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final NetworkDetailRecyclerView detailList;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so callers get only base View operations unless they cast.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShapeableShadowLayout shadowLayout;

  /**
   * Takes the root twice, as rootView and as contentLayout; parameter order follows the lookups,
   * not the field declarations.
   */
  private ViewSetNetworkMapFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout,
      @NonNull LinearLayout contentLayout, @NonNull NetworkBarView barView,
      @NonNull NetworkDetailRecyclerView detailList, @NonNull ProgressBar progressBar,
      @NonNull PrireNiaView adsView, @NonNull ShapeableShadowLayout shadowLayout,
      @NonNull View overlayView) {
    this.rootLayout = rootView;
    this.adsView = adsView;
    this.barView = barView;
    this.contentLayout = contentLayout;
    this.constraintLayout = constraintLayout;
    this.detailList = detailList;
    this.imageView = imageView;
    this.overlayView = overlayView;
    this.progressBar = progressBar;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewSetNetworkMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSetNetworkMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutResources.view_set_network_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSetNetworkMapFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root cast comes after the first two lookups, so a missing imageView or
      // constraintLayout is reported before a wrong root type would throw ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ResourceIds.barView;
      NetworkBarView barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      id = ResourceIds.detailList;
      NetworkDetailRecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Uses the networkAdsView id rather than the adsView id the place bottom sheet binding uses,
      // so a missing ad view is reported as networkAdsView.
      id = ResourceIds.networkAdsView;
      PrireNiaView adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = ResourceIds.shadowLayout;
      ShapeableShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = ResourceIds.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // contentLayout fills both the root slot and the content slot.
      return new ViewSetNetworkMapFragmentBinding(contentLayout, imageView, constraintLayout,
          contentLayout, barView, detailList, progressBar, adsView, shadowLayout, overlayView);
    }
    // Only reached through a break; getResourceName expands the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
