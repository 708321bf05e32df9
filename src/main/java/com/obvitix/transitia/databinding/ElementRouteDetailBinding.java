/*
 * Binds a route detail row whose root is a RelativeLayout and keeps seven child views: a divider,
 * a ViaTextView title, a LineSegmentView, one icon with its container and two ViaTextView labels.
 * inflate builds the tree from ResourceIdsB2.element_route_detail and passes it to bind. bind
 * looks up the views under the same divider, title_text, line_segment, start_* and name/subtitle
 * ids that ElementNetworkDetailBinding uses. The binding is built only when all seven are found.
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
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.LineSegmentView;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ElementRouteDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final LineSegmentView lineSegment;

  /**
   * Filled from the start_icon id; this layout has no end icon.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ViaTextView firstLabel;

  @NonNull
  public final ViaTextView secondLabel;

  /**
   * Private; instances come only from bind, with every view non-null.
   */
  private ElementRouteDetailBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ViaTextView titleText, @NonNull LineSegmentView lineSegment, @NonNull ImageView icon,
      @NonNull RelativeLayout container, @NonNull ViaTextView firstLabel,
      @NonNull ViaTextView secondLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleText = titleText;
    this.lineSegment = lineSegment;
    this.icon = icon;
    this.container = container;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts; parent only
    // supplies layout params.
    View root = inflater.inflate(ResourceIdsB2.element_route_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      // Declared as ViaTextView here, while ElementNetworkDetailBinding reads title_text as
      // AppCompatTextView, so each layout must use the class its own binding expects.
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.line_segment;
      LineSegmentView lineSegment = ViewBindings.findChildViewById(rootView, id);
      if (lineSegment == null) {
        break missingId;
      }

      id = ResourceIds.start_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.start_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.name_text;
      // The two labels come from the name_text and subtitle_text ids, in that order.
      ViaTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      ViaTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ElementRouteDetailBinding((RelativeLayout) rootView, divider, titleText,
          lineSegment, icon, container, firstLabel, secondLabel);
    }
    // The message names the first id in lookup order that was not found, for example
    // start_container if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
