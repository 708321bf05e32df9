/*
 * Wraps an inflated alert layout whose root view is itself a FrameLayout, exposing it as getRoot()
 * and as alertContainer. Both inflate overloads inflate the layout and end in bind, and bind can
 * also wrap a view inflated elsewhere; no child lookups happen because the layout has no other
 * bound views.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

public final class ActivityBrisaNoMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind casts the root once and stores it in both
   * fields.
   */
  @NonNull
  public final FrameLayout alertContainer;

  private ActivityBrisaNoMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout alertContainer) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrisaNoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrisaNoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters without attaching;
    // attaching is done below only on request, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(ResourceIdsB2.activity_via_alert_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrisaNoMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout alertContainer = (FrameLayout) rootView;

    return new ActivityBrisaNoMainBinding((FrameLayout) rootView, alertContainer);
  }
}
