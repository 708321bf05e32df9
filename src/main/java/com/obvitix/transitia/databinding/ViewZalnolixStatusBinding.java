/*
 * Binds a layout whose root is a ShapeableShadowLayout, giving callers three icons, an inner
 * ConstraintLayout, a status text view and the shadow layout itself. inflate builds the tree from
 * this class's layout resource and passes it to bind, which may also be called on a tree inflated
 * elsewhere. bind checks each child in a fixed order and either returns a complete instance or
 * throws, naming the first missing view.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ViewZalnolixStatusBinding implements ViewBinding {
  @NonNull
  private final ShapeableShadowLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The same object as rootView, exposed publicly; it is not looked up as a child.
   */
  @NonNull
  public final ShapeableShadowLayout shadowLayout;

  @NonNull
  public final ViaTextView statusText;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private ViewZalnolixStatusBinding(@NonNull ShapeableShadowLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ConstraintLayout container, @NonNull ShapeableShadowLayout shadowLayout,
      @NonNull ViaTextView statusText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.container = container;
    this.shadowLayout = shadowLayout;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call, and the root is added below only on request;
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIdsB2.t3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZalnolixStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is assigned before each lookup, a break leaves id holding the missing view's id;
    // for example, if the three icons and the container are found but the status text is not, the
    // message names the status text.
    missingId: {
      id = ResourceIds.o4;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.G5;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.I5;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.o6;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast instead of looked up. The cast runs after the four lookups above but
      // before the status text lookup, so a root of another class throws ClassCastException here
      // rather than a missing-view error for the status text.
      ShapeableShadowLayout shadowLayout = (ShapeableShadowLayout) rootView;

      id = ResourceIds.ie;
      ViaTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; rootView and shadowLayout receive the same
      // view.
      return new ViewZalnolixStatusBinding((ShapeableShadowLayout) rootView, firstIcon, secondIcon,
          thirdIcon, container, shadowLayout, statusText);
    }
    // Runs only after a break and converts the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
