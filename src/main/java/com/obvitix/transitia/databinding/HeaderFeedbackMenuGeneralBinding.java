/*
 * Wraps the inflated header_feedback_menu_general layout, whose root is a ConstraintLayout. No
 * child views are bound, so bind only checks the root for null and casts it, and both inflate
 * overloads end in bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

public final class HeaderFeedbackMenuGeneralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HeaderFeedbackMenuGeneralBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFeedbackMenuGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderFeedbackMenuGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent supplies only the layout params, and
    // attaching stays with the addView call below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(ResourceIdsB2.header_feedback_menu_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFeedbackMenuGeneralBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new HeaderFeedbackMenuGeneralBinding((ConstraintLayout) rootView);
  }
}
