/*
 * View binding for the country dropdown layout, whose root view is a ShapeableShadowLayout.
 * inflate always inflates without attaching, adds the root to the parent only when asked, then
 * binds it. bind takes the container from the root itself and looks up three children by id,
 * throwing a NullPointerException that names the first one missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ViewCountryDropdownSelectionBinding implements ViewBinding {
  /**
   * Typed as ShapeableShadowLayout because bind casts the root to that type, so getRoot can return
   * it without a further cast.
   */
  @NonNull
  private final ShapeableShadowLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout dropdownContainer;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ShapeableShadowLayout container;

  @NonNull
  public final ViaTextView countryName;

  private ViewCountryDropdownSelectionBinding(@NonNull ShapeableShadowLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull LinearLayout dropdownContainer,
      @NonNull ShapeableShadowLayout container, @NonNull ViaTextView countryName) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.dropdownContainer = dropdownContainer;
    this.container = container;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountryDropdownSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountryDropdownSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching; addView below
    // attaches only when requested.
    View root = inflater.inflate(LayoutIds.view_country_dropdown_selection, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountryDropdownSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ResourceIds.dropdown_container;
      LinearLayout dropdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContainer == null) {
        break missingId;
      }

      // Not looked up by id, because the container is the root; handing bind a root of another
      // type throws ClassCastException here instead of the missing-view exception.
      ShapeableShadowLayout container = (ShapeableShadowLayout) rootView;

      id = ResourceIds.country_name;
      // A failure here reports country_name, because id was reassigned just before the lookup.
      ViaTextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      return new ViewCountryDropdownSelectionBinding((ShapeableShadowLayout) rootView, arrowIcon,
          dropdownContainer, container, countryName);
    }
    // id still holds the lookup that failed, since each assignment happens right before its own
    // search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
