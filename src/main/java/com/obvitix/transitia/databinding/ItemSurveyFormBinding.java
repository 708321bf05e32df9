/*
 * Binds the survey form card, whose root is a ShapeableShadowLayout holding a linear content
 * layout and two text views. Both inflate overloads send the new view to bind. bind finds the
 * three children by id in order and stops at the first one missing. It then throws a
 * NullPointerException naming that child, and otherwise builds an immutable binding.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemSurveyFormBinding implements ViewBinding {
  @NonNull
  private final ShapeableShadowLayout rootView;

  @NonNull
  public final ViaTextView textView1;

  @NonNull
  public final ViaTextView textView2;

  /**
   * Found by the content_layout id, which here must resolve to a LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;

  private ItemSurveyFormBinding(@NonNull ShapeableShadowLayout rootView,
      @NonNull LinearLayout layout, @NonNull ViaTextView textView1, @NonNull ViaTextView textView2) {
    this.rootView = rootView;
    this.layout = layout;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSurveyFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurveyFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used by the inflater only for layout params; addView attaches it, and that
    // needs a non-null parent when attachToParent is true.
    int resource = ResourceIdsB2.item_survey_form;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurveyFormBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // After a break, id holds the id whose lookup returned null. For example, if form_text_first
    // is missing, id is form_text_first and form_text_second is never searched.
    missingId: {
      // The generic lookup infers LinearLayout from the variable, so a different view class under
      // content_layout makes this assignment throw a ClassCastException.
      id = ResourceIds.content_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.form_text_first;
      ViaTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds.form_text_second;
      ViaTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type fails here
      // with a ClassCastException, not with a missing-view error.
      return new ItemSurveyFormBinding((ShapeableShadowLayout) rootView, layout, textView1,
          textView2);
    }
    // getResourceName converts the stored numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
