/*
 * Binds the first onboarding layout, whose root is a ConstraintLayout, to five required buttons
 * and one linear layout. inflate builds the view tree and hands it to bind, which checks the six
 * IDs in a fixed order and throws a NullPointerException naming the first one missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentFirstOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ViaButton fourthButton;

  @NonNull
  public final ViaButton fifthButton;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Private and only called by bind once all six views have been found.
   */
  private FragmentFirstOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull ViaButton fourthButton,
      @NonNull ViaButton fifthButton, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attach off gives the root layout parameters and keeps root
    // as the inflated view rather than the parent. Attaching afterwards requires a non-null
    // parent.
    View root = inflater.inflate(LayoutResources.fragmentFirstOnboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The five buttons are looked up before the linear layout. If the third button is missing, for
   * example, the break leaves id at firstOnboardingThirdButton, and the later lookups never run.
   */
  @NonNull
  public static FragmentFirstOnboardingBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.firstOnboardingFirstButton;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.firstOnboardingSecondButton;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.firstOnboardingThirdButton;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.firstOnboardingFourthButton;
      ViaButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds.firstOnboardingFifthButton;
      ViaButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ResourceIds.firstOnboardingLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new FragmentFirstOnboardingBinding((ConstraintLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, fifthButton, linearLayout);
    }
    // getResourceName turns the failing ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
