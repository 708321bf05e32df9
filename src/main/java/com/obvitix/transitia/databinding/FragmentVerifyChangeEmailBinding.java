/*
 * Binds the email change verification screen (three buttons, a callout, an email form and a title)
 * under a ConstraintLayout root into one object with typed final fields. inflate builds the view
 * tree from the layout resource and gives its root to bind. bind resolves the six children by id
 * in declaration order and throws NullPointerException naming the first one absent. The private
 * constructor limits creation to these factories, and the fields never change afterward.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentVerifyChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton primaryButton;

  /**
   * Looked up under the action_button id rather than an id named after it, so the layout's
   * secondary button must carry action_button.
   */
  @NonNull
  public final ViaButton secondaryButton;

  @NonNull
  public final ViaButton tertiaryButton;

  @NonNull
  public final CalloutView calloutView;

  @NonNull
  public final ClearableTextForm emailForm;

  @NonNull
  public final ViaTextView titleText;

  private FragmentVerifyChangeEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
      @NonNull ViaButton tertiaryButton, @NonNull CalloutView calloutView,
      @NonNull ClearableTextForm emailForm, @NonNull ViaTextView titleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.calloutView = calloutView;
    this.emailForm = emailForm;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The manual addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(LayoutResources.fragment_verify_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyChangeEmailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = ResourceIds.primary_button;
      ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // Any layout used with this binding must give its second button this id, or bind fails here
      // even though primary_button was found.
      id = ResourceIds.action_button;
      ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.tertiary_button;
      ViaButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // The callout is required like the others: a layout without callout_view makes bind throw
      // instead of leaving the field null.
      id = ResourceIds.callout_view;
      CalloutView calloutView = ViewBindings.findChildViewById(rootView, id);
      if (calloutView == null) {
        break missingId;
      }

      id = ResourceIds.email_form;
      ClearableTextForm emailForm = ViewBindings.findChildViewById(rootView, id);
      if (emailForm == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all six children exist; another root type
      // throws ClassCastException here.
      return new FragmentVerifyChangeEmailBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, tertiaryButton, calloutView, emailForm, titleText);
    }
    // id holds whichever lookup failed first. For example, if the three buttons and the callout
    // are found but email_form is not, the message names email_form and title_text is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
