/*
 * Binds the ConstraintLayout root of the fragment_tutorial_map layout with one ImageView and two
 * AppCompatTextViews. Callers inflate through either inflate overload or pass an existing root to
 * bind. bind finds the three children by ResourceIds id and throws a NullPointerException naming
 * the first absent id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class FragmentTutorialMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView secondTextView;

  /**
   * Private, so every instance comes from bind with all three views already found under root.
   */
  private FragmentTutorialMapBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView secondTextView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTutorialMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false returns the inflated root itself; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(ResourceIdsB2.fragment_tutorial_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If tutorial_image and tutorial_text are found but tutorial_second_text is not, the break
    // leaves id at tutorial_second_text for the message below.
    missingId: {
      id = ResourceIds.tutorial_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.tutorial_text;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.tutorial_second_text;
      AppCompatTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's top view is not a ConstraintLayout.
      return new FragmentTutorialMapBinding((ConstraintLayout) rootView, imageView, textView,
          secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
