/*
 * Wraps the inflated help-center main card layout. Its root is a ShapeableShadowLayout, and it
 * exposes an icon, a container and two text views. bind resolves the children in the order icon,
 * container, description_text, title_text and throws for the first one not found.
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

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;

public final class ItemHelpCenterMainBinding implements ViewBinding {
  @NonNull
  private final ShapeableShadowLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private ItemHelpCenterMainBinding(@NonNull ShapeableShadowLayout rootView,
      @NonNull ImageView icon, @NonNull LinearLayout container, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so bind always receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(LayoutResources.item_help_center_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpCenterMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup makes it name the failing view when the block is left by
      // break.
      id = ResourceIds.main_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.main_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The field named title holds the view whose ID is description_text.
      id = ResourceIds.description_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The field named subtitle holds the view whose ID is title_text. Callers setting text must
      // use the fields as mapped here.
      id = ResourceIds.title_text;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShapeableShadowLayout.
      return new ItemHelpCenterMainBinding((ShapeableShadowLayout) rootView, icon, container, title,
          subtitle);
    }
    // getResourceName turns the stored ID into its full package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
