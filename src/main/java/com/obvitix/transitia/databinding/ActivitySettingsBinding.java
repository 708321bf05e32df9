/*
 * Binds the settings screen's CoordinatorLayout tree to its app bar, action button, frame
 * container, collapsing toolbar and toolbar. Both inflate overloads build the tree from
 * LayoutResources.activity_settings and pass it through bind. bind looks each view up by id in a
 * fixed order and throws a NullPointerException naming the first absent id. The root serves as
 * both rootView and coordinatorLayout.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout;

import io.belbevia.viaui.view.button.ViaButton;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final FontAwareCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor's parameter order differs from the field order, and bind passes its arguments
   * in this order, so keep the two matched when adding a view.
   */
  private ActivitySettingsBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBarLayout, @NonNull final ViaButton actionButton,
      @NonNull final FrameLayout frameLayout,
      @NonNull final FontAwareCollapsingToolbarLayout collapsingToolbar,
      @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.actionButton = actionButton;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and addView attaches when
    // asked, which needs a non-null parent.
    final View root = inflater.inflate(LayoutResources.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so the statement after the block always sees the id of
    // the lookup that failed.
    missingId: {
      id = ResourceIds.app_bar_layout;
      final AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds.action_button;
      final ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // This is the same frame_container id the route-map binding uses for its map container; here
      // it is typed as a plain FrameLayout.
      id = ResourceIds.frame_container;
      final FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.collapsing_toolbar;
      final FontAwareCollapsingToolbarLayout collapsingToolbar =
          ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException
      // before the toolbar is checked.
      final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ResourceIds.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((CoordinatorLayout) rootView, appBarLayout, actionButton,
          frameLayout, collapsingToolbar, coordinatorLayout, toolbar);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
