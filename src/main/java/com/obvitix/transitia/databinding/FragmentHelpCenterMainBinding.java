/*
 * Binds the inflated help-center main layout to typed final fields. The layout holds a collapsing
 * toolbar header, a swipe-to-refresh list, a progress bar and a button. inflate() creates the tree
 * from LayoutResources.fragment_help_center_main and passes its root to bind(). bind() looks up
 * eleven children by ResourceIds in a fixed order and throws on the first one missing. The root
 * CoordinatorLayout is stored in both rootView and mainContent, so those two fields always refer
 * to the same object.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout;

import io.belbevia.viaui.view.button.ViaButton;

/**
 * All fields are final and are filled only through bind(), since the constructor is private.
 */
public final class FragmentHelpCenterMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final FontAwareCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout layout;

  /**
   * Not looked up by id like the other fields; it exists whenever the root can be cast to
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final LinearLayout picHeader;

  @NonNull
  public final ProgressBar progressContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root twice, once for rootView and once for mainContent; bind() passes the same
   * reference to both.
   */
  private FragmentHelpCenterMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ViaButton button,
      @NonNull ImageView ivHeader,
      @NonNull FontAwareCollapsingToolbarLayout collapsingToolbar, @NonNull RelativeLayout layout,
      @NonNull CoordinatorLayout mainContent, @NonNull LinearLayout picHeader,
      @NonNull ProgressBar progressContainer, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView tvHeaderTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.button = button;
    this.ivHeader = ivHeader;
    this.collapsingToolbar = collapsingToolbar;
    this.layout = layout;
    this.mainContent = mainContent;
    this.picHeader = picHeader;
    this.progressContainer = progressContainer;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
    this.tvHeaderTitle = tvHeaderTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the object that bind() cast to CoordinatorLayout, which is also mainContent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the new tree unattached and without parent-derived layout parameters; the caller adds
   * getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent makes parent.addView throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the layout root and not parent; bind() needs the
    // root either way.
    View root = inflater.inflate(LayoutResources.fragment_help_center_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose root is a CoordinatorLayout containing all eleven required ids.
   */
  @NonNull
  public static FragmentHelpCenterMainBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the error after a break names the missing view.
    int id;
    // Each null lookup breaks to the throw below. The first miss ends the search, so later views
    // are not looked up.
    missingId: {
      id = ResourceIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.button;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = ResourceIds.collapsing_toolbar;
      FontAwareCollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ResourceIds.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root view itself is the main content.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      // The root cast above runs before this lookup. A root of the wrong type therefore throws
      // ClassCastException after the first five views were found, before the remaining six are
      // searched.
      id = ResourceIds.pic_header;
      LinearLayout picHeader = ViewBindings.findChildViewById(rootView, id);
      if (picHeader == null) {
        break missingId;
      }

      id = ResourceIds.progress_container;
      ProgressBar progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The list here is looked up under recycler_view, while the sub-page binding uses a
      // different id for its list.
      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = ResourceIds.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // mainContent fills both the rootView and mainContent arguments, so the root is cast only
      // once.
      return new FragmentHelpCenterMainBinding(mainContent, appBar, button,
          ivHeader, collapsingToolbar, layout, mainContent, picHeader, progressContainer,
          recyclerView, swipeContainer, tvHeaderTitle, toolbar);
    }
    // Reached only through a break. For example, if swipe_container is absent, id still holds
    // ResourceIds.swipe_container and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
