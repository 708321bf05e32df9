/*
 * Binds one row of a short direction list: a RelativeLayout root with an auto-resizing text view,
 * an icon, and three plain Views named top, middle and bottom. inflate creates the row, optionally
 * attaches it and hands it to bind. bind finds the five children in order and returns the holder
 * or throws for the first missing id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.view.AutoResizeTextView;

public final class DirectionItemShortListElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoResizeTextView textView;

  /**
   * topView, middleView and bottomView are typed as plain View, so any widget class with the
   * matching id satisfies bind.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final View middleView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View bottomView;

  private DirectionItemShortListElementBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoResizeTextView textView, @NonNull View topView, @NonNull View middleView,
      @NonNull ImageView icon, @NonNull View bottomView) {
    this.rootView = rootView;
    this.textView = textView;
    this.topView = topView;
    this.middleView = middleView;
    this.icon = icon;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionItemShortListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionItemShortListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching gives the row layout params from parent. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(LayoutResources.directionItemShortListElement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionItemShortListElementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Text and icon use shortList-prefixed ids, while the three Views use the generic topView,
      // middleView and bottomView ids.
      id = ResourceIds.shortListText;
      AutoResizeTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = ResourceIds.middleView;
      View middleView = ViewBindings.findChildViewById(rootView, id);
      if (middleView == null) {
        break missingId;
      }

      id = ResourceIds.shortListIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a RelativeLayout, or the
      // cast throws ClassCastException.
      return new DirectionItemShortListElementBinding((RelativeLayout) rootView, textView, topView,
          middleView, icon, bottomView);
    }
    // Example: a row missing only bottomView passes the first four lookups, and the message names
    // bottomView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
