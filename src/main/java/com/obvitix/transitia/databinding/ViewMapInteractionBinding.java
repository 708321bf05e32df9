/*
 * Binds a layout whose root is a ShapeableShadowLayout to typed fields for two ImageView icons,
 * two LinearLayout containers and two TextView texts. inflate builds the tree from the layout
 * resource and delegates to bind. bind finds the six children by id in field order and either
 * returns a holder with every field set, or throws naming the first id it could not resolve. All
 * fields are final, and getRoot returns the same root that bind received.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;

public final class ViewMapInteractionBinding implements ViewBinding {
  /**
   * This is exposed only through getRoot, typed as ShapeableShadowLayout so that callers can use
   * that view's own methods without a cast.
   */
  @NonNull
  private final ShapeableShadowLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this only after all
   * six lookups return non-null.
   */
  private ViewMapInteractionBinding(@NonNull ShapeableShadowLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull LinearLayout firstContainer, @NonNull LinearLayout secondContainer,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root itself; attaching is done
    // separately below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutResources.view_map_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapInteractionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first assigns id, then breaks on null, so the exception below reports the
      // exact view that was missing; a view with a matching id but a different class fails at its
      // cast with ClassCastException.
      id = ResourceIds.map_interaction_first_icon;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.map_interaction_second_icon;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.map_interaction_first_container;
      LinearLayout firstContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ResourceIds.map_interaction_second_container;
      LinearLayout secondContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = ResourceIds.map_interaction_first_text;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.map_interaction_second_text;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root of any other type throws
      // ClassCastException here.
      return new ViewMapInteractionBinding((ShapeableShadowLayout) rootView, firstIcon,
          secondIcon, firstContainer, secondContainer, firstText, secondText);
    }
    // Reached only through a break; getResourceName maps the id that the block stopped at to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
