/*
 * Wraps the favorites main layout, whose root is a LinearLayout, and exposes its action button,
 * content layout, favorites list, header and empty-state texts and toolbar as non-null fields.
 * inflate always inflates unattached, optionally adds the root to the parent, and then delegates
 * to bind, which looks up all six children by ID in a fixed order. A binding is built only when
 * every child is found; otherwise bind throws a NullPointerException naming the first missing ID,
 * so callers never get a partly filled binding.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentFavoritesMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView favoritesList;

  @NonNull
  public final ViaTextView headerText;

  @NonNull
  public final ViaTextView emptyText;

  @NonNull
  public final Toolbar toolbar;

  private FragmentFavoritesMainBinding(@NonNull LinearLayout rootView,
      @NonNull ViaButton actionButton, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView favoritesList, @NonNull ViaTextView headerText,
      @NonNull ViaTextView emptyText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.favoritesList = favoritesList;
    this.headerText = headerText;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent supplies layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is always the layout root; a parent passed here still
    // supplies layout parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(ResourceIdsB2.fragment_favorites_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesMainBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and id is updated before each one, so after a break it names
    // the first absent child; if the list is missing, for example, headerText is never searched
    // and the message names the favorites list ID.
    missingId: {
      id = ResourceIds.actionButton;
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesList;
      RecyclerView favoritesList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesList == null) {
        break missingId;
      }

      id = ResourceIds.headerText;
      ViaTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      ViaTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentFavoritesMainBinding((LinearLayout) rootView, actionButton, contentLayout,
          favoritesList, headerText, emptyText, toolbar);
    }
    // getResourceName gives the package-qualified name of the ID, and throws
    // Resources.NotFoundException if the ID is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
