/*
 * Gives typed access to the views of the fragment_map layout, so callers need not look each one up
 * by id. A caller either calls inflate, which loads ResourceIdsB2.fragment_map and hands the new
 * root to bind, or calls bind directly on a view tree it already holds. bind looks up each
 * required child view in a fixed order and stops at the first one that is absent. In that case it
 * throws NullPointerException naming that view's resource. Only a complete set of views reaches
 * the private constructor, and the binding keeps no state beyond these final references into the
 * caller's view tree.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.R;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.MapInteractionView;
import com.obvitix.transitia.view.MaxWidthHeightLayout;
import com.obvitix.transitia.view.RoundedLayout;
import com.obvitix.transitia.view.SystemSelectionToolbar;
import com.obvitix.transitia.view.bottomsheet.PlaceBottomSheetView;
import com.obvitix.transitia.view.header.MainHeaderBarView;
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView;
import com.obvitix.transitia.view.recyclerview.SystemSelectorRecyclerView;

import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Implements ViewBinding so that generic code can reach the tree through getRoot(). Every public
 * field is final and non-null once an instance exists, because bind calls the constructor only
 * after every lookup has returned a view.
 */
public final class FragmentMapBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), whose return type is narrowed to
   * CoordinatorLayout so that callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageButton locateButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * A second CoordinatorLayout, found by id below the root. It is a separate object from rootView
   * because bind searches only the root's descendants.
   */
  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final MainHeaderBarView headerBar;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final MapInteractionView mapView;

  @NonNull
  public final ImageButton zoomButton;

  @NonNull
  public final LockableRecyclerView systemList;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final RoundedLayout roundedContainer;

  /**
   * Both this field and contentContainer are filled from the single content_container lookup in
   * bind.
   */
  @NonNull
  public final MaxWidthHeightLayout sizeLimitedLayout;

  @NonNull
  public final PlaceBottomSheetView placeBottomSheet;

  @NonNull
  public final SystemSelectorRecyclerView systemSelector;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViaTextView viaTitle;

  @NonNull
  public final SystemSelectionToolbar systemToolbar;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /** The view with id content_container: the same view as sizeLimitedLayout. */
  @NonNull
  public final MaxWidthHeightLayout contentContainer;

  @NonNull
  public final FrameLayout overlayContainer;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The constructor stores references and does no lookup of its own. The argument order
   * in bind must match this list exactly: five ImageButtons, four Views and three LinearLayouts
   * share types, so swapping two of them still compiles but points a field at the wrong view.
   */
  private FragmentMapBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton backButton,
      @NonNull MaterialButton primaryButton, @NonNull View divider,
      @NonNull ImageButton closeButton, @NonNull MaterialButton actionButton,
      @NonNull ImageButton locateButton, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView logoImage, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull CoordinatorLayout mainCoordinator,
      @NonNull RelativeLayout overlayLayout, @NonNull MainHeaderBarView headerBar,
      @NonNull Button retryButton, @NonNull MapInteractionView mapView,
      @NonNull ImageButton zoomButton, @NonNull LockableRecyclerView systemList,
      @NonNull LinearLayout bottomPanel, @NonNull RoundedLayout roundedContainer,
      @NonNull MaxWidthHeightLayout sizeLimitedLayout,
      @NonNull PlaceBottomSheetView placeBottomSheet,
      @NonNull SystemSelectorRecyclerView systemSelector, @NonNull TextView titleText,
      @NonNull ViaTextView viaTitle, @NonNull SystemSelectionToolbar systemToolbar,
      @NonNull ImageButton filterButton, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull FrameLayout overlayContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.primaryButton = primaryButton;
    this.divider = divider;
    this.closeButton = closeButton;
    this.actionButton = actionButton;
    this.locateButton = locateButton;
    this.fragmentContainer = fragmentContainer;
    this.logoImage = logoImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.mainCoordinator = mainCoordinator;
    this.overlayLayout = overlayLayout;
    this.headerBar = headerBar;
    this.retryButton = retryButton;
    this.mapView = mapView;
    this.zoomButton = zoomButton;
    this.systemList = systemList;
    this.bottomPanel = bottomPanel;
    this.roundedContainer = roundedContainer;
    this.sizeLimitedLayout = sizeLimitedLayout;
    this.placeBottomSheet = placeBottomSheet;
    this.systemSelector = systemSelector;
    this.titleText = titleText;
    this.viaTitle = viaTitle;
    this.systemToolbar = systemToolbar;
    this.filterButton = filterButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    // contentContainer has no parameter of its own. It takes the sizeLimitedLayout reference, so
    // state set on the view through either field shows through the other.
    this.contentContainer = sizeLimitedLayout;
    this.overlayContainer = overlayContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and stays
   * detached, exactly as with inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with the parent but with attachToRoot false lets LayoutInflater build the root's
   * layout params for that parent type while still returning the layout's own root. With
   * attachToRoot true it would return the parent instead, and bind would then search the wrong
   * view.
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.fragment_map, parent, false);
    // Attaching happens by hand after inflation. attachToParent true therefore needs a non-null
    // parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree inflated from this layout. The root must be a CoordinatorLayout, but that
   * cast runs only after every lookup succeeds, so a missing child is reported before a wrong root
   * type would raise ClassCastException.
   */
  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. A break leaves it at the failing id, and that id is
    // what the error message reports.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Reaching the return
    // means all 30 child views were found.
    missingId: {
      id = ResourceIds.map_back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // Example: if the back and primary buttons are found but divider is not, id still equals
      // ResourceIds.divider at the break. None of the later lookups run, and the exception names
      // the divider resource.
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.locate_button;
      ImageButton locateButton = ViewBindings.findChildViewById(rootView, id);
      if (locateButton == null) {
        break missingId;
      }

      id = ResourceIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ResourceIds.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ResourceIds.main_coordinator;
      CoordinatorLayout mainCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (mainCoordinator == null) {
        break missingId;
      }

      id = ResourceIds.overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ResourceIds.header_bar;
      MainHeaderBarView headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = ResourceIds.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ResourceIds.map_view;
      MapInteractionView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ResourceIds.zoom_button;
      ImageButton zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      id = ResourceIds.system_list;
      LockableRecyclerView systemList = ViewBindings.findChildViewById(rootView, id);
      if (systemList == null) {
        break missingId;
      }

      id = ResourceIds.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = ResourceIds.rounded_container;
      RoundedLayout roundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (roundedContainer == null) {
        break missingId;
      }

      // This one lookup supplies both sizeLimitedLayout and, in the constructor, contentContainer.
      id = ResourceIds.content_container;
      MaxWidthHeightLayout sizeLimitedLayout = ViewBindings.findChildViewById(rootView, id);
      if (sizeLimitedLayout == null) {
        break missingId;
      }

      id = ResourceIds.place_bottom_sheet;
      PlaceBottomSheetView placeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (placeBottomSheet == null) {
        break missingId;
      }

      id = ResourceIds.system_selector;
      SystemSelectorRecyclerView systemSelector = ViewBindings.findChildViewById(rootView, id);
      if (systemSelector == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.via_title;
      ViaTextView viaTitle = ViewBindings.findChildViewById(rootView, id);
      if (viaTitle == null) {
        break missingId;
      }

      id = ResourceIds.system_toolbar;
      SystemSelectionToolbar systemToolbar = ViewBindings.findChildViewById(rootView, id);
      if (systemToolbar == null) {
        break missingId;
      }

      id = ResourceIds.filter_button;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = ResourceIds.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ResourceIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ResourceIds.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // Unlike every other lookup here, this id is read from R.id rather than ResourceIds. Failure
      // is reported the same way because the message resolves whatever id is held.
      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The argument order must follow the
      // constructor's parameter list.
      return new FragmentMapBinding((CoordinatorLayout) rootView, backButton, primaryButton,
          divider, closeButton, actionButton, locateButton, fragmentContainer, logoImage,
          leftPanel, rightPanel, mainCoordinator, overlayLayout, headerBar, retryButton, mapView,
          zoomButton, systemList, bottomPanel, roundedContainer, sizeLimitedLayout, placeBottomSheet,
          systemSelector, titleText, viaTitle, systemToolbar, filterButton, divider1, divider2,
          divider3, overlayContainer);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message names the
    // view by its resource name. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
