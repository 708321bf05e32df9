/*
 * Binds a from/to entry block that is inflated straight into a caller-supplied parent, exposing
 * two groups, each with an icon, a label, a container and a ClearableEditText input. Unlike the
 * other bindings here, the only inflate overload requires a parent: it attaches the layout to that
 * parent and binds against the parent itself. getRoot therefore returns the caller's own view
 * rather than a view the layout created. bind searches the parent's descendants, so any child of
 * the parent with a matching id is picked up.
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

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.textfield.ClearableEditText;

public final class DirectionFromtoLargeTabPhase2Binding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the parent. No cast is applied, so
   * any View type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final ClearableEditText firstInput;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final ClearableEditText secondInput;

  private DirectionFromtoLargeTabPhase2Binding(@NonNull View rootView,
      @NonNull ImageView firstIcon, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull ImageView secondIcon, @NonNull LinearLayout firstContainer,
      @NonNull ClearableEditText firstInput, @NonNull LinearLayout secondContainer,
      @NonNull ClearableEditText secondInput) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.secondIcon = secondIcon;
    this.firstContainer = firstContainer;
    this.firstInput = firstInput;
    this.secondContainer = secondContainer;
    this.secondInput = secondInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionFromtoLargeTabPhase2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated views are added to it and bind then runs on it. A
    // null parent fails here with message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because binding uses parent directly.
    inflater.inflate(LayoutResources.directionFromtoLargeTabPhase2, parent);
    return bind(parent);
  }

  @NonNull
  public static DirectionFromtoLargeTabPhase2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go through both groups in order: icons and labels first, then each container
      // before its input. The first missing id stops the scan and is reported below.
      id = ResourceIds.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.firstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.firstContainer;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ResourceIds.firstInput;
      ClearableEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ResourceIds.secondContainer;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = ResourceIds.secondInput;
      ClearableEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // rootView is passed uncast, so bind never throws ClassCastException; only a missing child
      // makes it fail.
      return new DirectionFromtoLargeTabPhase2Binding(rootView, firstIcon, firstLabel, secondLabel,
          secondIcon, firstContainer, firstInput, secondContainer, secondInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
