/*
 * Binds the tutorial welcome screen's ConstraintLayout tree to an illustration image, a next
 * button and title and description texts. inflate builds the tree from
 * LayoutResources.activity_tutorial_welcome and passes it to bind. bind finds the four children by
 * id in order and throws a NullPointerException naming the first missing id. The root is cast last
 * and reused as contentLayout, the same object as rootView.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ActivityTutorialWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView illustrationImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * titleText and descriptionText are both TextView, so their positions here and in the bind call
   * must stay aligned. Otherwise the texts bind to each other's views without a compile error.
   */
  private ActivityTutorialWelcomeBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView illustrationImage, @NonNull final Button nextButton,
      @NonNull final TextView titleText, @NonNull final TextView descriptionText,
      @NonNull final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.illustrationImage = illustrationImage;
    this.nextButton = nextButton;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialWelcomeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialWelcomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent gives layout params only; attachment happens through addView when requested,
    // which then requires a non-null parent.
    final View root = inflater.inflate(LayoutResources.activity_tutorial_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialWelcomeBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set ahead of each lookup, so the code after the block reads the id that failed.
    // Example: with illustration_image and next_button found but title_text missing, the message
    // names title_text and description_text is not searched.
    missingId: {
      id = ResourceIds.illustration_image;
      final ImageView illustrationImage = ViewBindings.findChildViewById(rootView, id);
      if (illustrationImage == null) {
        break missingId;
      }

      id = ResourceIds.next_button;
      final Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.description_text;
      final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so missing children are reported before a wrong root
      // type can throw ClassCastException.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ActivityTutorialWelcomeBinding((ConstraintLayout) rootView, illustrationImage,
          nextButton, titleText, descriptionText, contentLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
