/*
 * Binds the route-map screen's inflated layout to typed view fields. Either inflate overload
 * builds a view tree from LayoutResources.activity_route_map and hands it to bind. bind looks up
 * the back button, map container and overlay by id and throws a NullPointerException naming the
 * first one that is absent. The layout root must be a LinearLayout, and it serves as both rootView
 * and contentLayout.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ActivityRouteMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RelativeLayout overlayLayout;

  private ActivityRouteMapBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageButton backButton, @NonNull final FrameLayout mapContainer,
      @NonNull final RelativeLayout overlayLayout, @NonNull final LinearLayout contentLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.mapContainer = mapContainer;
    this.overlayLayout = overlayLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteMapBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteMapBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view; the addView below
    // does the attaching, so a true flag with a null parent throws a NullPointerException there.
    final View root = inflater.inflate(LayoutResources.activity_route_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteMapBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so on any break id still names the view that was
    // missing. Example: if back_button is found but frame_container is not, id equals
    // ResourceIds.frame_container when the block exits, and overlay_layout is never searched.
    missingId: {
      id = ResourceIds.back_button;
      final ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.frame_container;
      final FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = ResourceIds.overlay_layout;
      final RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      final LinearLayout contentLayout = (LinearLayout) rootView;

      return new ActivityRouteMapBinding((LinearLayout) rootView, backButton, mapContainer,
          overlayLayout, contentLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
