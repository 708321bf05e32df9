/*
 * View binding for the large from-to date tab, inflated straight into a caller-supplied parent,
 * which then serves as the binding's root. bind looks up four required children by id, in order.
 * The first one missing aborts construction with a NullPointerException naming its resource.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.FromToLargeTabView;

public final class ViewFromtoDateLargeTabBinding implements ViewBinding {
  /**
   * Set to the parent when created through inflate, because the views are placed directly inside
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final FromToLargeTabView tabView;

  private ViewFromtoDateLargeTabBinding(@NonNull View rootView, @NonNull ImageView iconView,
      @NonNull LinearLayout dateContainer, @NonNull TextView dateText,
      @NonNull FromToLargeTabView tabView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.dateContainer = dateContainer;
    this.dateText = dateText;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFromtoDateLargeTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at run time; without a parent the views could not be attached,
    // so this fails early with a named message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.view_fromto_date_large_tab, parent);
    // Binding the parent matches the inflate call above, which put the views straight into it.
    return bind(parent);
  }

  @NonNull
  public static ViewFromtoDateLargeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The iconView field is filled from the view with id date_icon.
      id = ResourceIds.date_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.date_container;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      // The dateText field is filled from the view whose id is title_text; the field name and the
      // id differ.
      id = ResourceIds.title_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.tab_view;
      // The view must be a FromToLargeTabView, since the result is assigned to that type.
      FromToLargeTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      return new ViewFromtoDateLargeTabBinding(rootView, iconView, dateContainer, dateText,
          tabView);
    }
    // Builds the error from the id of the lookup that failed, for example tab_view if only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
