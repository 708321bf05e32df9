/*
 * Binds the layout shown when no direction is found. It has no child views to look up, so bind
 * only checks its argument and wraps the root. The root must be a RelativeLayout, or the cast
 * throws ClassCastException.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

public final class DirectionResultNotfoundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root itself, so container and getRoot() return the same view.
   */
  @NonNull
  public final RelativeLayout container;

  private DirectionResultNotfoundBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionResultNotfoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionResultNotfoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.directionResultNotfound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionResultNotfoundBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException named rootView before the cast is reached.
    // Unlike the other bindings, there is no id lookup here to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout container = (RelativeLayout) rootView;

    return new DirectionResultNotfoundBinding((RelativeLayout) rootView, container);
  }
}
