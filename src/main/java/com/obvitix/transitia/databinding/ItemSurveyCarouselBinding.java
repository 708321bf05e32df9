/*
 * Binds the survey carousel card: an image, two relative layouts, a frame layout, a linear layout,
 * three text views and a divider under a ConstraintLayout root. Both inflate overloads delegate to
 * bind, which searches for each child by id in a fixed order. At the first missing child, bind
 * stops and throws a NullPointerException naming that resource. Otherwise it passes all nine
 * children and the cast root to the constructor. The constructor's parameter order differs from
 * the lookup order, so the order only matters for which missing id gets reported.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemSurveyCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the divider lookup accepts any view class under its id.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout layoutLinear;

  @NonNull
  public final ViaTextView textView1;

  @NonNull
  public final ViaTextView textView2;

  @NonNull
  public final ViaTextView textView3;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout layoutRelative1;

  @NonNull
  public final RelativeLayout layoutRelative2;

  @NonNull
  public final FrameLayout layoutFrame;

  private ItemSurveyCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull LinearLayout layoutLinear,
      @NonNull ViaTextView textView1, @NonNull ViaTextView textView2,
      @NonNull ViaTextView textView3, @NonNull ImageView imageView,
      @NonNull RelativeLayout layoutRelative1, @NonNull RelativeLayout layoutRelative2,
      @NonNull FrameLayout layoutFrame) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.layoutLinear = layoutLinear;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.imageView = imageView;
    this.layoutRelative1 = layoutRelative1;
    this.layoutRelative2 = layoutRelative2;
    this.layoutFrame = layoutFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSurveyCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurveyCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment is done by addView, which
    // requires a non-null parent when attachToParent is true.
    int resource = ResourceIdsB2.item_survey_carousel;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurveyCarouselBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each step records its id before searching, so after a break, id names the child that was not
    // found. For example, if survey_text_second is missing, the first five lookups succeed and the
    // message names survey_text_second.
    missingId: {
      id = ResourceIds.survey_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      // findChildViewById takes its return type from the variable, so the view under
      // content_layout must be a RelativeLayout in this layout or the assignment throws a
      // ClassCastException.
      RelativeLayout layoutRelative1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelative1 == null) {
        break missingId;
      }

      id = ResourceIds.survey_relative_layout;
      RelativeLayout layoutRelative2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelative2 == null) {
        break missingId;
      }

      id = ResourceIds.survey_frame_layout;
      FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrame == null) {
        break missingId;
      }

      id = ResourceIds.survey_linear_layout;
      LinearLayout layoutLinear = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinear == null) {
        break missingId;
      }

      id = ResourceIds.survey_text_first;
      ViaTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds.survey_text_second;
      ViaTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds.survey_text_third;
      ViaTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The divider is checked last, so it is reported only when every other child was found.
      id = ResourceIds.survey_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws a ClassCastException after all
      // lookups have already succeeded.
      return new ItemSurveyCarouselBinding((ConstraintLayout) rootView, dividerView, layoutLinear,
          textView1, textView2, textView3, imageView, layoutRelative1, layoutRelative2,
          layoutFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
