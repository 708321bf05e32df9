/*
 * Binds a network detail row whose root is a RelativeLayout and holds nine child views: a divider,
 * title, name and subtitle texts, a LineSegmentView, and start and end icons, each with its own
 * container. inflate builds the tree from ResourceIdsB2.element_network_detail and passes its root
 * to bind. bind finds the views by their ResourceIds ids one after another and builds the binding
 * only if all nine exist. ElementRouteDetailBinding looks up the same first seven ids, so renaming
 * any of them affects both bindings.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.LineSegmentView;

public final class ElementNetworkDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class under this id without the lookup
   * failing.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LineSegmentView lineSegment;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final RelativeLayout startContainer;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final RelativeLayout endContainer;

  @NonNull
  public final ImageView endIcon;

  /**
   * Private; bind is its only caller, so no field is ever null.
   */
  private ElementNetworkDetailBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull AppCompatTextView titleText, @NonNull LineSegmentView lineSegment,
      @NonNull ImageView startIcon, @NonNull RelativeLayout startContainer,
      @NonNull TextView nameText, @NonNull AppCompatTextView subtitleText,
      @NonNull RelativeLayout endContainer, @NonNull ImageView endIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleText = titleText;
    this.lineSegment = lineSegment;
    this.startIcon = startIcon;
    this.startContainer = startContainer;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.endContainer = endContainer;
    this.endIcon = endIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementNetworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementNetworkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, with parent
    // used only for layout params.
    View root = inflater.inflate(ResourceIdsB2.element_network_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the view is attached before bind,
      // which only searches below the root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementNetworkDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.divider;
      // Declared as View, this lookup accepts any class; the typed lookups below throw
      // ClassCastException if their id points at a view of an incompatible class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.line_segment;
      LineSegmentView lineSegment = ViewBindings.findChildViewById(rootView, id);
      if (lineSegment == null) {
        break missingId;
      }

      id = ResourceIds.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ResourceIds.start_container;
      RelativeLayout startContainer = ViewBindings.findChildViewById(rootView, id);
      if (startContainer == null) {
        break missingId;
      }

      id = ResourceIds.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.end_container;
      RelativeLayout endContainer = ViewBindings.findChildViewById(rootView, id);
      if (endContainer == null) {
        break missingId;
      }

      // The last lookup: if only end_icon is missing, id still holds ResourceIds.end_icon when the
      // block is left, and its name ends up in the exception message.
      id = ResourceIds.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; the arguments must follow the
      // constructor's parameter order.
      return new ElementNetworkDetailBinding((RelativeLayout) rootView, divider, titleText,
          lineSegment, startIcon, startContainer, nameText, subtitleText, endContainer, endIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
