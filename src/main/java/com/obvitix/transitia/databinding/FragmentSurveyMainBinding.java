/*
 * Gives typed, non-null access to six views of the main survey fragment layout, whose root is a
 * ConstraintLayout. The inflate methods build the tree and pass its root to bind. Bind looks up
 * three ViaButtons, two layouts and a list by id, in that order, and builds the binding only when
 * all are found. The first absent view raises a NullPointerException naming its resource; a root
 * of another type fails the cast.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentSurveyMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so every instance comes from bind; the three ViaButton arguments share a type, so
   * their order must match the lookups.
   */
  private FragmentSurveyMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.linearLayout = linearLayout;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Unattached and without container layout params; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than the parent; a given parent
    // only supplies layout params.
    View root = inflater.inflate(LayoutResources.fragment_survey_main, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.survey_first_button;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      // The second button is found by survey_button, an id the survey success layout also uses for
      // its button; lookups stay inside this root's tree, so the two do not clash.
      id = ResourceIds.survey_button;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.survey_third_button;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.survey_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.survey_relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds.survey_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSurveyMainBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, linearLayout, relativeLayout, recyclerView);
    }
    // id holds the failed lookup: with all three buttons present but the linear layout absent, the
    // message names survey_linear_layout and the relative layout and list go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
