/*
 * Wraps the favorites screen layout, a single FrameLayout that serves both as root and as the host
 * for content; bind needs no id lookups because there is nothing else to find.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Identical reference to rootView, so changes made through either field affect the same view.
   */
  @NonNull
  public final FrameLayout contentFrame;

  private ActivityFavoritesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, which accepts null, and yield a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is some other view type.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new ActivityFavoritesBinding((FrameLayout) rootView, contentFrame);
  }
}
