/*
 * Binds a status card layout whose root is a MaterialCardView. inflate creates the tree and passes
 * its root to bind. bind resolves a button, a label, a status text and a value text in that order,
 * and breaks out at the first one that is absent. On success all four go, with the root, into the
 * private constructor; on failure bind throws an exception naming the absent ID.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Binds LayoutResources.viewUserZalnolixStatus, whose root is a MaterialCardView. The field names
 * differ from the IDs: actionButton maps to fanStatusButton, and statusText maps to fanStatusText.
 */
public final class ViewUserZalnolixStatusBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ViaTextView statusText;

  @NonNull
  public final TextView valueText;

  /**
   * Reachable only from bind, so each argument has already been found and checked for null.
   */
  private ViewUserZalnolixStatusBinding(@NonNull MaterialCardView rootView,
      @NonNull ViaButton actionButton, @NonNull TextView labelText, @NonNull ViaTextView statusText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.statusText = statusText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserZalnolixStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(LayoutResources.viewUserZalnolixStatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserZalnolixStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ResourceIds.fanStatusButton;
      // The view under this ID must be a ViaButton; a plain button under the same ID throws
      // ClassCastException here rather than taking the missing-view path.
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.fanStatusText;
      ViaTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ViewUserZalnolixStatusBinding((MaterialCardView) rootView, actionButton,
          labelText, statusText, valueText);
    }
    // For example, if the label is found but the status text is not, id is
    // ResourceIds.fanStatusText and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
