/*
 * Binds the fourth onboarding layout, whose root is a ConstraintLayout, to fourteen required child
 * views: three buttons, three horizontal scroll views, six image views, a frame layout and a
 * shapeable shadow layout. Both inflate overloads send the new tree through bind, which looks
 * every ID up in a fixed order and constructs the binding only when none is missing. The lookup
 * order differs from both the field order and the constructor's parameter order, and it decides
 * which ID the exception names when several views are absent.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentFourthOnboardingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HorizontalScrollView firstScrollView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final ImageView sixthImageView;

  @NonNull
  public final HorizontalScrollView secondScrollView;

  @NonNull
  public final ShapeableShadowLayout shapeableShadowLayout;

  @NonNull
  public final HorizontalScrollView thirdScrollView;

  /**
   * Private, so a binding exists only after bind has confirmed all fourteen views are non-null.
   */
  private FragmentFourthOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull FrameLayout frameLayout,
      @NonNull HorizontalScrollView firstScrollView, @NonNull ImageView firstImageView,
      @NonNull ImageView secondImageView, @NonNull ImageView thirdImageView,
      @NonNull ImageView fourthImageView, @NonNull ImageView fifthImageView,
      @NonNull ImageView sixthImageView, @NonNull HorizontalScrollView secondScrollView,
      @NonNull ShapeableShadowLayout shapeableShadowLayout,
      @NonNull HorizontalScrollView thirdScrollView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.frameLayout = frameLayout;
    this.firstScrollView = firstScrollView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.secondScrollView = secondScrollView;
    this.shapeableShadowLayout = shapeableShadowLayout;
    this.thirdScrollView = thirdScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFourthOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFourthOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching off, the inflater still uses the parent for layout parameters but returns the
    // inflated view, which is what bind must receive. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(LayoutResources.fragmentFourthOnboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup breaks to the throw with id holding that ID. For example, if both the
   * frame layout and the second scroll view are missing, the message names
   * fourthOnboardingFrameLayout, because it is checked first.
   */
  @NonNull
  public static FragmentFourthOnboardingBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.fourthOnboardingFirstButton;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingSecondButton;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingThirdButton;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingFirstScrollView;
      HorizontalScrollView firstScrollView = ViewBindings.findChildViewById(rootView, id);
      if (firstScrollView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingFirstImageView;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingSecondImageView;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingThirdImageView;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingFourthImageView;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingFifthImageView;
      ImageView fifthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingSixthImageView;
      ImageView sixthImageView = ViewBindings.findChildViewById(rootView, id);
      if (sixthImageView == null) {
        break missingId;
      }

      // The frame layout is checked only after all six image views, even though its field and
      // constructor parameter come before them.
      id = ResourceIds.fourthOnboardingFrameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingSecondScrollView;
      HorizontalScrollView secondScrollView = ViewBindings.findChildViewById(rootView, id);
      if (secondScrollView == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingShadowLayout;
      ShapeableShadowLayout shapeableShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shapeableShadowLayout == null) {
        break missingId;
      }

      id = ResourceIds.fourthOnboardingThirdScrollView;
      HorizontalScrollView thirdScrollView = ViewBindings.findChildViewById(rootView, id);
      if (thirdScrollView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which differs from the lookup
      // order above. The cast requires a ConstraintLayout root and throws ClassCastException
      // otherwise.
      return new FragmentFourthOnboardingBinding((ConstraintLayout) rootView, firstButton,
          secondButton, thirdButton, frameLayout, firstScrollView, firstImageView, secondImageView,
          thirdImageView, fourthImageView, fifthImageView, sixthImageView, secondScrollView,
          shapeableShadowLayout, thirdScrollView);
    }
    // Only the first missing ID is reported; any views that would have been checked after it are
    // not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
