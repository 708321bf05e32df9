/*
 * Wraps the inflated announcement-list screen layout and holds a typed reference to each of its
 * twelve child views plus the LinearLayout root. Callers either inflate the layout through one of
 * the inflate overloads or hand an existing tree to bind. Both paths end in bind, which looks up
 * every view by id before the private constructor stores them. The lookups happen once, so later
 * access through the public fields needs no search, and a layout lacking any expected id fails at
 * bind time rather than on first use.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.CountryDropdownSelectionView;
import com.obvitix.transitia.view.recyclerview.CarouselRecyclerview;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;

public final class ActivityAnnouncementListBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, so the root's static type stays LinearLayout,
   * matching the cast done in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final CalloutView calloutView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CarouselRecyclerview carouselRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CountryDropdownSelectionView countryDropdown;

  @NonNull
  public final View placeholderView;

  private ActivityAnnouncementListBinding(@NonNull LinearLayout rootView,
      @NonNull ViaButton actionButton, @NonNull CalloutView calloutView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull CarouselRecyclerview carouselRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView messageView,
      @NonNull Toolbar toolbar, @NonNull CountryDropdownSelectionView countryDropdown,
      @NonNull View placeholderView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.calloutView = calloutView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.carouselRecyclerView = carouselRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.messageView = messageView;
    this.toolbar = toolbar;
    this.countryDropdown = countryDropdown;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand afterwards; when attachToParent is true,
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutResources.activity_announcement_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout whose subtree contains every id checked below;
   * otherwise the cast throws ClassCastException or the missing id is reported.
   */
  @NonNull
  public static ActivityAnnouncementListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Each check assigns id before the lookup, so when a break leaves the block, id still names
    // the view that was not found; for example, if toolbar is absent, id equals
    // ResourceIds.toolbar and every earlier view was found.
    missingId: {
      id = ResourceIds.actionButton;
      // findChildViewById returns null when no matching view exists, and that null is what each
      // check below tests.
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.calloutView;
      CalloutView calloutView = ViewBindings.findChildViewById(rootView, id);
      if (calloutView == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.carouselRecyclerView;
      CarouselRecyclerview carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.countryDropdown;
      CountryDropdownSelectionView countryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (countryDropdown == null) {
        break missingId;
      }

      id = ResourceIds.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityAnnouncementListBinding((LinearLayout) rootView, actionButton, calloutView,
          contentLayout, imageView, progressBar, recyclerView, carouselRecyclerView,
          swipeRefreshLayout, messageView, toolbar, countryDropdown, placeholderView);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
