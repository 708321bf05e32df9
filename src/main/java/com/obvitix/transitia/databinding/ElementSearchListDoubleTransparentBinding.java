/*
 * Binds the element_search_list_double_transparent layout, whose root must be a RelativeLayout, to
 * six typed view fields. Both inflate overloads inflate the layout and then hand the root to bind,
 * which searches below the root for each view in a fixed order and stops at the first one that is
 * absent. Because the constructor is private and called only after every lookup succeeds, an
 * instance never holds a null field.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class ElementSearchListDoubleTransparentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  /**
   * Filled from the search_action_icon id. The generic lookup result is assigned as ImageButton,
   * so a view of another class under that id throws ClassCastException rather than taking the
   * missing-id path.
   */
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the view under the primary_text id, which is the last lookup bind performs.
   */
  @NonNull
  public final TextView secondTextView;

  private ElementSearchListDoubleTransparentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull ImageButton imageButton, @NonNull TextView textView, @NonNull ImageView imageView,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.imageButton = imageButton;
    this.textView = textView;
    this.imageView = imageView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchListDoubleTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller positions the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchListDoubleTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; when attachToParent is true, addView
    // attaches the root and parent must not be null.
    View root = inflater.inflate(ResourceIdsB2.element_search_list_double_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchListDoubleTransparentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Lookups run in the order first container, second container, action icon, secondary text,
    // icon, primary text. If both search_icon and primary_text are missing, only search_icon is
    // named, because the break happens at the first gap.
    missingId: {
      id = ResourceIds.search_container_first;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_container_second;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_action_icon;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ResourceIds.search_secondary_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.search_icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.primary_text;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The RelativeLayout cast is the only type check on the root; a root of another class throws
      // ClassCastException here.
      return new ElementSearchListDoubleTransparentBinding((RelativeLayout) rootView,
          firstLinearLayout, secondLinearLayout, imageButton, textView, imageView, secondTextView);
    }
    // id still holds the value whose lookup failed, and it is turned into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
