/*
 * Binds the fragment_network_map layout. inflate loads ResourceIdsB2.fragment_network_map and
 * passes the root to bind. bind looks up twelve child views by id in order and throws
 * NullPointerException naming the first one that is absent. Only a full set of views reaches the
 * private constructor, which stores them as final fields beside the CoordinatorLayout root. Most
 * ids carry a network_ prefix, while fragment_container, content_container and via_title are ids
 * that FragmentMapBinding also looks up.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.set.NetworkMapFragmentViewSet;

import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Each field is assigned once from a successful bind, so none is null after construction. The
 * class adds no behaviour beyond holding references.
 */
public final class FragmentNetworkMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final RelativeLayout overlayLayout;

  /**
   * bind finds this like any other child, so NetworkMapFragmentViewSet must be a View subtype
   * placed in the layout under network_map_view.
   */
  @NonNull
  public final NetworkMapFragmentViewSet networkMapView;

  @NonNull
  public final Button retryButton;

  /**
   * Found through the content_container id. The assignment in bind casts the generic result, so a
   * view of another type under that id throws ClassCastException there.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ViaTextView titleText;

  /**
   * Reached only from bind. The two ImageButtons, two MaterialButtons and two LinearLayouts can be
   * swapped without a compile error, so the argument order in bind must match this list.
   */
  private FragmentNetworkMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton closeButton,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull RelativeLayout overlayLayout,
      @NonNull NetworkMapFragmentViewSet networkMapView, @NonNull Button retryButton,
      @NonNull FrameLayout frameContainer, @NonNull ViaTextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.fragmentContainer = fragmentContainer;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.overlayLayout = overlayLayout;
    this.networkMapView = networkMapView;
    this.retryButton = retryButton;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.fragment_network_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkMapBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so that the throw after the block can name the missing view.
    int id;
    missingId: {
      id = ResourceIds.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.locate_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.network_primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.network_secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.network_left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ResourceIds.network_right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ResourceIds.network_overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ResourceIds.network_map_view;
      NetworkMapFragmentViewSet networkMapView = ViewBindings.findChildViewById(rootView, id);
      if (networkMapView == null) {
        break missingId;
      }

      id = ResourceIds.network_retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ResourceIds.content_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ResourceIds.via_title;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only when all twelve lookups succeeded. The root cast throws ClassCastException if
      // the layout's root is not a CoordinatorLayout.
      return new FragmentNetworkMapBinding((CoordinatorLayout) rootView, backButton, closeButton,
          primaryButton, secondaryButton, fragmentContainer, leftPanel, rightPanel, overlayLayout,
          networkMapView, retryButton, frameContainer, titleText);
    }
    // Example: if network_overlay_layout is absent, id still holds that value after the break, so
    // the message names its resource. The later network_map_view, retry, content_container and
    // via_title lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
