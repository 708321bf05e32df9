/*
 * Binds the system-selector hint guide, a layout with only a FrameLayout root and no child views
 * exposed. Both inflate overloads end in bind. bind checks for null, casts the root and wraps it,
 * so getRoot is the only access to the layout.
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

public final class ItemSystemSelectorAppHintGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemSystemSelectorAppHintGuideBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemSelectorAppHintGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemSelectorAppHintGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params without attaching. The explicit
    // addView then requires a non-null parent whenever attachToParent is true.
    int resource = ResourceIdsB2.item_system_selector_app_hint_guide;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemSelectorAppHintGuideBinding bind(@NonNull View rootView) {
    // No child lookups happen, so this is the one check that rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout or this cast throws a ClassCastException.
    return new ItemSystemSelectorAppHintGuideBinding((FrameLayout) rootView);
  }
}
