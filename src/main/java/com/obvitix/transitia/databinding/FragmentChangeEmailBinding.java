/*
 * Binds the change-email layout, a ConstraintLayout root with three ViaButtons, a
 * ClearableTextForm and a text view. inflate builds the tree, and bind resolves five children in
 * order, leaving the labelled block to throw on the first missing one. Field names are positional:
 * firstButton is back_button, secondButton is change_email_button and thirdButton is
 * secondary_button.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;

public final class FragmentChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the back_button view typed as ViaButton. The alert map preview binding takes the same id
   * as an ImageButton, so the type depends on the layout.
   */
  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ClearableTextForm emailForm;

  @NonNull
  public final TextView textView;

  private FragmentChangeEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull ClearableTextForm emailForm,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.emailForm = emailForm;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView below attaches. A call with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutResources.fragment_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup so the error path after the block can name whichever
      // one was absent.
      id = ResourceIds.back_button;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.change_email_button;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.secondary_button;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.email_text_form;
      // A view of another class under email_text_form fails the implicit cast here with
      // ClassCastException rather than the missing-view error.
      ClearableTextForm emailForm = ViewBindings.findChildViewById(rootView, id);
      if (emailForm == null) {
        break missingId;
      }

      id = ResourceIds.change_email_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The arguments follow the lookup order.
      return new FragmentChangeEmailBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, emailForm, textView);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
