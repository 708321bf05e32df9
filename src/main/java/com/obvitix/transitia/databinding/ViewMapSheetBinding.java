/*
 * Builds a typed holder for the views of the map sheet layout. inflate inflates view_map_sheet and
 * passes its root to bind. bind looks up the six required children by id in a fixed order and
 * either returns a binding or throws, naming the first id it could not find. The root itself must
 * be a CoordinatorLayout, since bind casts it to one.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.R;
import com.obvitix.transitia.view.MapInteractionView;
import com.obvitix.transitia.view.bottomsheet.PlaceBottomSheetView;

import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Holds the views of the map's sheet layout (view_map_sheet, included in fragment_map): the place
 * sheet with its overlay, the network sheet with its list, and the map interaction view anchored
 * to one of the two sheets, all required.
 */
public final class ViewMapSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PlaceBottomSheetView placeSheetView;

  @NonNull
  public final View placeSheetOverlay;

  @NonNull
  public final ViaTextView zoomLabel;

  @NonNull
  public final MapInteractionView mapInteraction;

  @NonNull
  public final FrameLayout networkSheetView;

  @NonNull
  public final RecyclerView networkRecycler;

  private ViewMapSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PlaceBottomSheetView placeSheetView, @NonNull View placeSheetOverlay,
      @NonNull ViaTextView zoomLabel, @NonNull MapInteractionView mapInteraction,
      @NonNull FrameLayout networkSheetView, @NonNull RecyclerView networkRecycler) {
    this.rootView = rootView;
    this.placeSheetView = placeSheetView;
    this.placeSheetOverlay = placeSheetOverlay;
    this.zoomLabel = zoomLabel;
    this.mapInteraction = mapInteraction;
    this.networkSheetView = networkSheetView;
    this.networkRecycler = networkRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a parent, and the view
    // is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's root rather than the
    // parent; it is added to the parent afterwards only when asked.
    View root = inflater.inflate(R.layout.view_map_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each missing view jumps out of this labelled block, so reaching the code after it means a
    // lookup failed. For example, if place_bottom_sheet is found and place_sheet_overlay is not,
    // id still holds place_sheet_overlay when the exception is built.
    missingId: {
      id = R.id.place_bottom_sheet;
      PlaceBottomSheetView placeSheetView = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetView == null) {
        break missingId;
      }

      id = R.id.place_sheet_overlay;
      View placeSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetOverlay == null) {
        break missingId;
      }

      id = R.id.zoom_label;
      ViaTextView zoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (zoomLabel == null) {
        break missingId;
      }

      // The map interaction view is looked up under map_view, so the layout must give it that id.
      id = R.id.map_view;
      MapInteractionView mapInteraction = ViewBindings.findChildViewById(rootView, id);
      if (mapInteraction == null) {
        break missingId;
      }

      id = R.id.network_sheet_view;
      FrameLayout networkSheetView = ViewBindings.findChildViewById(rootView, id);
      if (networkSheetView == null) {
        break missingId;
      }

      id = R.id.network_recycler;
      RecyclerView networkRecycler = ViewBindings.findChildViewById(rootView, id);
      if (networkRecycler == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with a ClassCastException, even
      // when all six children were found.
      return new ViewMapSheetBinding((CoordinatorLayout) rootView, placeSheetView,
          placeSheetOverlay, zoomLabel, mapInteraction, networkSheetView, networkRecycler);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
