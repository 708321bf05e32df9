/*
 * Binds the bottom_sheet_system_option layout, exposing its LinearLayout root both as the root and
 * as container, plus two AppCompatTextView option labels. inflate inflates unattached, adds the
 * view to the parent when asked, then defers to bind. bind resolves the two text views by id and
 * throws on the first one it cannot find.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class BottomSheetSystemOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView optionOneText;

  @NonNull
  public final AppCompatTextView optionTwoText;

  private BottomSheetSystemOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AppCompatTextView optionOneText,
      @NonNull AppCompatTextView optionTwoText) {
    this.rootView = rootView;
    this.container = container;
    this.optionOneText = optionOneText;
    this.optionTwoText = optionTwoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSystemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSystemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it; the false
    // flag keeps the attach step in one place.
    View root = inflater.inflate(LayoutResources.bottom_sheet_system_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSystemOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // container is the root itself rather than a looked-up child, so it needs no id check; the
      // cast fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;
      // Example: if option_one_text is present but option_two_text is absent, id ends as
      // ResourceIds.option_two_text and that name appears in the exception.
      id = ResourceIds.option_one_text;
      AppCompatTextView optionOneText = ViewBindings.findChildViewById(rootView, id);
      if (optionOneText == null) {
        break missingId;
      }

      id = ResourceIds.option_two_text;
      AppCompatTextView optionTwoText = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoText == null) {
        break missingId;
      }

      // rootView and container refer to the same view object.
      return new BottomSheetSystemOptionBinding((LinearLayout) rootView, container, optionOneText,
          optionTwoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
