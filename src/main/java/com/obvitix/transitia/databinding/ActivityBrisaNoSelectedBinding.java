/*
 * Binds the selected-alert layout, whose root FrameLayout doubles as selectedAlertContainer. The
 * two inflate overloads inflate the layout and delegate to bind, which checks the root for null
 * and wraps it without searching for children.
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

public final class ActivityBrisaNoSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same instance as rootView; callers can place content into this container directly.
   */
  @NonNull
  public final FrameLayout selectedAlertContainer;

  private ActivityBrisaNoSelectedBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout selectedAlertContainer) {
    this.rootView = rootView;
    this.selectedAlertContainer = selectedAlertContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrisaNoSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrisaNoSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching, so the view is added to parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.activity_via_alert_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrisaNoSelectedBinding bind(@NonNull View rootView) {
    // Fails with the parameter name as message instead of reaching the cast below with a null
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout selectedAlertContainer = (FrameLayout) rootView;

    return new ActivityBrisaNoSelectedBinding((FrameLayout) rootView, selectedAlertContainer);
  }
}
