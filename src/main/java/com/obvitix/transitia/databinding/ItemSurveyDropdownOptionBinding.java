/*
 * Binds a layout whose root is a single ViaTextView, used as one dropdown option. Both inflate
 * overloads pass the inflated view to bind. bind performs no id lookups: it checks for null, casts
 * the root and stores it twice.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemSurveyDropdownOptionBinding implements ViewBinding {
  @NonNull
  private final ViaTextView rootView;

  /**
   * Holds the same object as rootView, since the layout has no children to look up.
   */
  @NonNull
  public final ViaTextView textView;

  private ItemSurveyDropdownOptionBinding(@NonNull ViaTextView rootView,
      @NonNull ViaTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ViaTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSurveyDropdownOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached option view that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurveyDropdownOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView to succeed; the inflater
    // itself never attaches.
    int resource = ResourceIdsB2.item_survey_dropdown_option;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurveyDropdownOptionBinding bind(@NonNull View rootView) {
    // An explicit null check, because with no child lookups nothing else would fail on a null root
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the text view.
    ViaTextView textView = (ViaTextView) rootView;

    // A root of any other type fails the earlier cast with a ClassCastException before reaching
    // this line.
    return new ItemSurveyDropdownOptionBinding((ViaTextView) rootView, textView);
  }
}
