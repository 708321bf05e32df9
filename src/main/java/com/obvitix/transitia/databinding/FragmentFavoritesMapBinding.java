/*
 * Binds the favorites map layout, whose root is a CoordinatorLayout, to thirteen required child
 * views held in public final fields. Both inflate overloads build the view tree and pass it to
 * bind, and callers with an existing tree call bind directly, so every path runs the same checks.
 * bind looks each ID up in a fixed order and builds a binding only when all thirteen are found,
 * which is why every field can be marked NonNull. On the first missing view it throws a
 * NullPointerException naming that view's resource instead of returning a partial binding.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.view.MapInteractionView;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentFavoritesMapBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its static type is CoordinatorLayout because bind casts the root
   * view to that class before calling the constructor.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final CalloutView calloutView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final MapInteractionView mapInteractionView;

  @NonNull
  public final ViaTextView firstTextView;

  @NonNull
  public final ViaTextView secondTextView;

  @NonNull
  public final ViaTextView thirdTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Private, so instances come only from bind, after each argument has already been checked for
   * null; the constructor stores references and performs no lookups.
   */
  private FragmentFavoritesMapBinding(@NonNull CoordinatorLayout rootView, @NonNull ViaButton button,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayout firstLinearLayout,
      @NonNull LinearLayout secondLinearLayout, @NonNull CalloutView calloutView,
      @NonNull FrameLayout frameLayout, @NonNull MapInteractionView mapInteractionView,
      @NonNull ViaTextView firstTextView, @NonNull ViaTextView secondTextView,
      @NonNull ViaTextView thirdTextView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.button = button;
    this.fragmentContainer = fragmentContainer;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.calloutView = calloutView;
    this.frameLayout = frameLayout;
    this.mapInteractionView = mapInteractionView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * detached for the caller to place.
   */
  @NonNull
  public static FragmentFavoritesMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can supply layout parameters for the root,
   * with attaching turned off. When LayoutInflater attaches, it returns the parent rather than the
   * new view, so attaching afterwards with addView keeps root pointing at the inflated layout that
   * bind expects. When attachToParent is true, parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static FragmentFavoritesMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.fragmentFavoritesMap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is checked before the next one starts. The first null breaks out of the labeled
   * block, which skips the constructor and reaches the throw with id still holding the ID that
   * failed. For example, if button is found but the fragment container is not, id equals
   * favoritesMapFragmentContainer at the break, and the message names that resource.
   */
  @NonNull
  public static FragmentFavoritesMapBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // The block ends in a return, so execution can never fall out of it; the statements after it
    // run only after a break.
    missingId: {
      id = ResourceIds.favoritesMapButton;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapFragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapRelativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapFirstLinearLayout;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapSecondLinearLayout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapInteractionView;
      MapInteractionView mapInteractionView = ViewBindings.findChildViewById(rootView, id);
      if (mapInteractionView == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapFrameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapFirstTextView;
      ViaTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapSecondTextView;
      ViaTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapThirdTextView;
      ViaTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // This ID lacks the favoritesMap prefix the other lookups use, but the search still covers
      // only rootView's tree, so it finds the toolbar of this layout.
      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.favoritesMapCalloutView;
      CalloutView calloutView = ViewBindings.findChildViewById(rootView, id);
      if (calloutView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CoordinatorLayout; any other root type
      // makes it throw ClassCastException. The arguments follow the constructor's parameter order,
      // not the order of the lookups above.
      return new FragmentFavoritesMapBinding((CoordinatorLayout) rootView, button,
          fragmentContainer, firstLinearLayout, secondLinearLayout, calloutView, frameLayout,
          mapInteractionView, firstTextView, secondTextView, thirdTextView, toolbar, recyclerView,
          relativeLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message;
    // an ID that no resource defines makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
