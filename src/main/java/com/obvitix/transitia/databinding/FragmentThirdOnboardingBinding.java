/*
 * Binds the ConstraintLayout root of the fragment_third_onboarding layout together with its two
 * ViaButton children and a FrameLayout. The inflate overloads inflate the layout and delegate to
 * bind. bind finds the three children by ResourceIds id, in order, and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentThirdOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Only bind calls this, so each argument is a non-null descendant of root.
   */
  private FragmentThirdOnboardingBinding(@NonNull ConstraintLayout root,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull FrameLayout frameLayout) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentThirdOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThirdOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes the returned view the layout's root; attaching is handled by the check
    // below, which needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.fragment_third_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThirdOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If onboarding_first_button is found but onboarding_second_button is not, id stays at
    // onboarding_second_button and the frame layout is never searched.
    missingId: {
      id = ResourceIds.onboarding_first_button;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.onboarding_second_button;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.onboarding_frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentThirdOnboardingBinding((ConstraintLayout) rootView, firstButton,
          secondButton, frameLayout);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
