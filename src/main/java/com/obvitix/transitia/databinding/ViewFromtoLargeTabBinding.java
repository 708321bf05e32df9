/*
 * View binding for the large from-to input tab, inflated straight into a caller-supplied parent
 * that then serves as the root. bind looks up six required children by id: two ClearableEditText
 * fields, two icons and two containers. It builds the binding only when all are found. A missing
 * view ends the labeled block and throws a NullPointerException naming that view's resource.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.textfield.ClearableEditText;

public final class ViewFromtoLargeTabBinding implements ViewBinding {
  /**
   * When created through inflate this is the parent passed in, not a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ClearableEditText fromEditText;

  @NonNull
  public final ClearableEditText toEditText;

  @NonNull
  public final ImageView fromIcon;

  @NonNull
  public final ImageView toIcon;

  @NonNull
  public final LinearLayout fromContainer;

  @NonNull
  public final LinearLayout toContainer;

  private ViewFromtoLargeTabBinding(@NonNull View rootView,
      @NonNull ClearableEditText fromEditText, @NonNull ClearableEditText toEditText,
      @NonNull ImageView fromIcon, @NonNull ImageView toIcon, @NonNull LinearLayout fromContainer,
      @NonNull LinearLayout toContainer) {
    this.rootView = rootView;
    this.fromEditText = fromEditText;
    this.toEditText = toEditText;
    this.fromIcon = fromIcon;
    this.toIcon = toIcon;
    this.fromContainer = fromContainer;
    this.toContainer = toContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFromtoLargeTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check because @NonNull is not enforced; attaching requires a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent LayoutInflater attaches the views to it, so no addView is needed.
    inflater.inflate(LayoutIds.view_fromto_large_tab, parent);
    // Looks up the children from the parent, where the inflate call placed them.
    return bind(parent);
  }

  @NonNull
  public static ViewFromtoLargeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing the error names the first:
      // from_edit_text before to_edit_text, then the icons, then the containers.
      id = ResourceIds.from_edit_text;
      // Both edit texts must be ClearableEditText, the type their results are assigned to.
      ClearableEditText fromEditText = ViewBindings.findChildViewById(rootView, id);
      if (fromEditText == null) {
        break missingId;
      }

      id = ResourceIds.to_edit_text;
      ClearableEditText toEditText = ViewBindings.findChildViewById(rootView, id);
      if (toEditText == null) {
        break missingId;
      }

      id = ResourceIds.from_icon;
      ImageView fromIcon = ViewBindings.findChildViewById(rootView, id);
      if (fromIcon == null) {
        break missingId;
      }

      id = ResourceIds.to_icon;
      ImageView toIcon = ViewBindings.findChildViewById(rootView, id);
      if (toIcon == null) {
        break missingId;
      }

      id = ResourceIds.from_container;
      LinearLayout fromContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromContainer == null) {
        break missingId;
      }

      id = ResourceIds.to_container;
      LinearLayout toContainer = ViewBindings.findChildViewById(rootView, id);
      if (toContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views.
      return new ViewFromtoLargeTabBinding(rootView, fromEditText, toEditText, fromIcon, toIcon,
          fromContainer, toContainer);
    }
    // id holds the failed lookup's value, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
