/*
 * Binds the system-selector adder row, a layout whose root is a LinearLayout with no child views
 * exposed. inflate produces the view and bind wraps the cast root. getRoot is the only way to
 * reach the view.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

public final class ItemSystemSelectorAdderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSystemSelectorAdderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemSelectorAdderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemSelectorAdderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params; addView attaches the row and needs a
    // non-null parent when attachToParent is true.
    int resource = ResourceIdsB2.item_system_selector_adder;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemSelectorAdderBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a null root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws a ClassCastException here.
    return new ItemSystemSelectorAdderBinding((LinearLayout) rootView);
  }
}
