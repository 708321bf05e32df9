/*
 * Binds the fragment_add_email layout, rooted in a ConstraintLayout, to two buttons, a clearable
 * text form and two text views. Either inflate overload inflates the layout and passes the root to
 * bind, which looks each view up by id below the root in a fixed order. The first missing view
 * stops the lookups and raises a NullPointerException carrying its resource name; otherwise the
 * private constructor stores all five views with the root.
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

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;

public final class FragmentAddEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  /**
   * Filled from email_text_form; a view of another class under that id throws ClassCastException
   * at assignment rather than taking the missing-view path.
   */
  @NonNull
  public final ClearableTextForm clearableTextForm;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  private FragmentAddEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ClearableTextForm clearableTextForm, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.clearableTextForm = clearableTextForm;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when present, shapes layout params; attachment happens only through addView, which
    // requires a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.fragment_add_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Order is first button, second button, text form, first text, second text; only the first gap
    // is reported, since its break skips the rest.
    missingId: {
      id = ResourceIds.add_email_button_first;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.add_email_button_second;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.email_text_form;
      ClearableTextForm clearableTextForm = ViewBindings.findChildViewById(rootView, id);
      if (clearableTextForm == null) {
        break missingId;
      }

      id = ResourceIds.add_email_text_first;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.add_email_text_second;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed.
      return new FragmentAddEmailBinding((ConstraintLayout) rootView, firstButton, secondButton,
          clearableTextForm, firstTextView, secondTextView);
    }
    // id holds the failed lookup's value, and it is turned into a package:type/entry name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
