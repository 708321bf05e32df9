/*
 * Gives typed, non-null access to the button and text view of the survey success fragment layout,
 * which inflate builds and bind looks up by id, failing with a NullPointerException naming the
 * first absent view.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentSurveySuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final ViaTextView textView;

  /**
   * Private, so a binding exists only after bind found both views.
   */
  private FragmentSurveySuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ViaButton button, @NonNull ViaTextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Unattached and without container layout params; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root, not the parent; attaching below
    // needs a non-null parent.
    View root = inflater.inflate(LayoutResources.fragment_survey_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveySuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // survey_button is shared with the main survey layout; the search covers only this root's
      // tree.
      id = ResourceIds.survey_button;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.survey_success_text;
      ViaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentSurveySuccessBinding((RelativeLayout) rootView, button, textView);
    }
    // If the button is found but the text is absent, id is survey_success_text and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
