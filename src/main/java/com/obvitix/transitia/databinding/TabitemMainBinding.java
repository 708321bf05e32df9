/*
 * Binds the main tab item layout, whose root is a MaterialCardView holding an ImageView and a
 * TextView. Unlike the app-id lookups in the other bindings, bind finds these through the platform
 * ids android.R.id.icon and android.R.id.text1, exposing them as icon and title. The first lookup
 * that fails breaks out of the labelled block, and the error names that platform id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the tabitem_main view.
 */
public final class TabitemMainBinding implements ViewBinding {

  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private TabitemMainBinding(
    @NonNull MaterialCardView root,
    @NonNull ImageView icon,
    @NonNull TextView title
  ) {
    this.root = root;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static TabitemMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabitemMainBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflated detached so the card root itself is returned; when attachToParent is true the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(ResourceIdsB2.tabitemMain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabitemMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new TabitemMainBinding((MaterialCardView) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
