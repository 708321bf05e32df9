/*
 * Binds the splash screen's RelativeLayout tree to the logo image and bottom bar. The root itself
 * serves as both rootView and contentLayout. inflate builds the tree from
 * LayoutResources.activity_splash and hands it to bind, which throws a NullPointerException naming
 * the first missing id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView logoImage;

  /**
   * The parameter order differs from the field order; bind passes bottomBar before contentLayout
   * to match this signature.
   */
  private ActivitySplashBinding(@NonNull final RelativeLayout rootView,
      @NonNull final LinearLayout bottomBar, @NonNull final RelativeLayout contentLayout,
      @NonNull final ImageView logoImage) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The tree is inflated detached; addView attaches it only when asked, and then parent must not
    // be null.
    final View root = inflater.inflate(LayoutResources.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before the id checks.
      final RelativeLayout contentLayout = (RelativeLayout) rootView;

      // Assigning id before each search lets the code after the block report which view was
      // absent. If logo_image is found but bottom_bar is not, the message names bottom_bar.
      id = ResourceIds.logo_image;
      final ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.bottom_bar;
      final LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, bottomBar, contentLayout,
          logoImage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
