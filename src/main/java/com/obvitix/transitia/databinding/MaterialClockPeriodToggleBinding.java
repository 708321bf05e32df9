/*
 * Binds a layout whose root is a MaterialButtonToggleGroup holding two MaterialButtons. inflate
 * creates the tree, and bind looks up both buttons by id and then builds the holder. The
 * toggleGroup field is the root itself rather than a separate child, so it adds no lookup and
 * cannot cause the missing-view error.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class MaterialClockPeriodToggleBinding implements ViewBinding {
  @NonNull
  private final MaterialButtonToggleGroup rootView;

  @NonNull
  public final MaterialButton firstPeriodButton;

  @NonNull
  public final MaterialButton secondPeriodButton;

  /**
   * Same object as rootView and as the result of getRoot(); it holds no separate child.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  private MaterialClockPeriodToggleBinding(@NonNull MaterialButtonToggleGroup rootView,
      @NonNull MaterialButton firstPeriodButton, @NonNull MaterialButton secondPeriodButton,
      @NonNull MaterialButtonToggleGroup toggleGroup) {
    this.rootView = rootView;
    this.firstPeriodButton = firstPeriodButton;
    this.secondPeriodButton = secondPeriodButton;
    this.toggleGroup = toggleGroup;
  }

  @Override
  @NonNull
  public MaterialButtonToggleGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialClockPeriodToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialClockPeriodToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.material_clock_period_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialClockPeriodToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two button lookups run in order. If the first is absent, the second is never tried and
      // id still names the first.
      id = ResourceIds.clock_first_period_button;
      MaterialButton firstPeriodButton = ViewBindings.findChildViewById(rootView, id);
      if (firstPeriodButton == null) {
        break missingId;
      }

      id = ResourceIds.clock_second_period_button;
      MaterialButton secondPeriodButton = ViewBindings.findChildViewById(rootView, id);
      if (secondPeriodButton == null) {
        break missingId;
      }

      // Not looked up by id: the root is cast directly, so a root of another type throws
      // ClassCastException here.
      MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) rootView;

      return new MaterialClockPeriodToggleBinding((MaterialButtonToggleGroup) rootView,
          firstPeriodButton, secondPeriodButton, toggleGroup);
    }
    // Only the two button ids can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
