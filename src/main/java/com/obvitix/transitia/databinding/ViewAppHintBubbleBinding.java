/*
 * View binding for the hint-bubble layout, whose two-argument inflate puts the layout's views
 * straight into the given parent and then binds against that parent. The parent therefore becomes
 * the binding's root, not a view made by this layout. bind looks up nine required children by id
 * in a fixed order and builds the binding only when every lookup succeeds. The first missing view
 * ends the labeled block and raises a NullPointerException naming that view's resource.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ViewAppHintBubbleBinding implements ViewBinding {
  /**
   * Whatever view bind received; when created through inflate this is the caller's parent, so
   * getRoot does not return a view this layout created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableShadowLayout bubbleLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final ViaTextView hintText;

  @NonNull
  public final ImageView imageviewTriangleLeft;

  @NonNull
  public final ImageView imageviewTriangleRight;

  @NonNull
  public final ImageView imageviewTriangleCenter;

  private ViewAppHintBubbleBinding(@NonNull View rootView, @NonNull ShapeableShadowLayout bubbleLayout,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull ImageView topIcon,
      @NonNull ImageView bottomIcon, @NonNull ViaTextView hintText,
      @NonNull ImageView imageviewTriangleLeft, @NonNull ImageView imageviewTriangleRight,
      @NonNull ImageView imageviewTriangleCenter) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.topIcon = topIcon;
    this.bottomIcon = bottomIcon;
    this.hintText = hintText;
    this.imageviewTriangleLeft = imageviewTriangleLeft;
    this.imageviewTriangleRight = imageviewTriangleRight;
    this.imageviewTriangleCenter = imageviewTriangleCenter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppHintBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull is not enforced at run time, and without a parent there
    // is nothing to inflate the views into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // LayoutInflater.inflate with a non-null parent attaches the inflated views to it.
    inflater.inflate(LayoutIds.view_app_hint_bubble, parent);
    // Binds against the parent because the views were placed directly in it, so the child lookups
    // must start from there.
    return bind(parent);
  }

  @NonNull
  public static ViewAppHintBubbleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails the code after the block can
    // name the missing view.
    int id;
    missingId: {
      id = ResourceIds.bubble_layout;
      // findChildViewById searches within rootView's children; a null result means the layout
      // lacks this view.
      ShapeableShadowLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = ResourceIds.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds.top_icon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = ResourceIds.bottom_icon;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = ResourceIds.hint_text;
      ViaTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.imageview_triangle_left;
      ImageView imageviewTriangleLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageviewTriangleLeft == null) {
        break missingId;
      }

      id = ResourceIds.imageview_triangle_right;
      ImageView imageviewTriangleRight = ViewBindings.findChildViewById(rootView, id);
      if (imageviewTriangleRight == null) {
        break missingId;
      }

      id = ResourceIds.imageview_triangle_center;
      ImageView imageviewTriangleCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageviewTriangleCenter == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view.
      return new ViewAppHintBubbleBinding(rootView, bubbleLayout, leftIcon, rightIcon, topIcon,
          bottomIcon, hintText, imageviewTriangleLeft, imageviewTriangleRight, imageviewTriangleCenter);
    }
    // The resource name makes the error message readable instead of showing a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
