/*
 * Binds a map-style node marker layout: a LinearLayout root holding a card, a marker icon and a
 * title. bind finds the card and the icon, treats the root itself as the container, then finds the
 * title. Only a complete set of views reaches the private constructor, and a missing one raises an
 * exception that names its ID.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ViewTitledNodeMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView markerIcon;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private ViewTitledNodeMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView markerIcon,
      @NonNull LinearLayout containerLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.markerIcon = markerIcon;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitledNodeMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitledNodeMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.viewTitledNodeMarker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitledNodeMarkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The card is searched for among the root's children, so the root itself, though a
      // LinearLayout, never counts as this card.
      id = ResourceIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.markerIcon;
      ImageView markerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      // containerLayout is the root, cast again; a root of another class throws ClassCastException
      // here, after the card and icon lookups have already succeeded.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The title field is looked up under the nodeTitleText ID.
      id = ResourceIds.nodeTitleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewTitledNodeMarkerBinding((LinearLayout) rootView, cardView, markerIcon,
          containerLayout, titleText);
    }
    // For example, a missing marker icon leaves id as ResourceIds.markerIcon, and that resource's
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
