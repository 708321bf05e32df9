/*
 * Binds a thank-you screen with two ViaButtons, a Lottie animation view and two ViaTextViews to
 * typed fields, so callers reach them without their own ID lookups. inflate creates the view tree
 * from the layout resource and passes it to bind. bind checks the five children in a fixed order
 * and returns a binding only when all are present; otherwise it throws, naming the first missing
 * ID.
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

import com.airbnb.lottie.LottieAnimationView;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Binds the wall_belbevia_fan_thank_you layout; the root must be a ConstraintLayout holding the two
 * buttons, the Lottie view and both text views.
 */
public final class WallZalnoLixThankYouBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ViaButton primaryButton;

  @NonNull
  public final ViaButton secondaryButton;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final ViaTextView messageText;

  private WallZalnoLixThankYouBinding(@NonNull ConstraintLayout root,
      @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
      @NonNull LottieAnimationView animationView, @NonNull ViaTextView titleText,
      @NonNull ViaTextView messageText) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.animationView = animationView;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WallZalnoLixThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attaching, so the caller must place getRoot() in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallZalnoLixThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even with a parent, so the parent only provides layout
    // params; a true attachToParent adds the view below and requires a non-null parent.
    View root = inflater.inflate(LayoutResources.wall_belbevia_fan_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallZalnoLixThankYouBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment precedes its lookup, so when a lookup returns null and breaks out, id
      // still identifies that view. For example, a missing thankYouAnimationView after both
      // buttons are found leaves id at thankYouAnimationView.
      id = ResourceIds.primaryButton;
      ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.thankYouSecondaryButton;
      ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.thankYouAnimationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds.thankYouTitleText;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.thankYouMessageText;
      ViaTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root cast happens only after all five lookups succeed, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new WallZalnoLixThankYouBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, animationView, titleText, messageText);
    }
    // Only a break reaches here; getResourceName converts id to its package-qualified name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
