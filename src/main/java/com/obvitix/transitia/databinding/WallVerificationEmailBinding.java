/*
 * Binds the email verification layout, a ConstraintLayout root holding two ViaButtons, an
 * ImageView and three TextViews, into one object of typed, non-null references. Either inflate
 * overload builds the tree and passes it to bind. bind resolves each child by resource ID in a
 * fixed order and stops at the first one absent, throwing with that ID's resource name. Callers
 * use getRoot for the top view and the public fields for the children.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

public final class WallVerificationEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ViaButton primaryButton;

  @NonNull
  public final ViaButton secondaryButton;

  /**
   * Same object as root, exposed publicly under its own name; bind assigns both from the same
   * rootView cast.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView footerText;

  private WallVerificationEmailBinding(@NonNull ConstraintLayout root,
      @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull TextView bodyText, @NonNull TextView footerText) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WallVerificationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root takes no layout params from a container and is not
    // attached, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallVerificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only shapes layout params; adding to it
    // happens below and only when asked, which requires parent to be non-null.
    View root = inflater.inflate(LayoutResources.wall_verification_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallVerificationEmailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID just tried. For
    // example, if primaryButton and verificationSecondaryButton are found but
    // verificationImageView is not, the message names verificationImageView's resource.
    missingId: {
      id = ResourceIds.primaryButton;
      ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.verificationSecondaryButton;
      ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // No lookup here: the root view itself serves as the content layout, and a root of another
      // type fails at this cast with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.verificationImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.verificationTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.verificationBodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ResourceIds.verificationFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new WallVerificationEmailBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, contentLayout, imageView, titleText, bodyText, footerText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
