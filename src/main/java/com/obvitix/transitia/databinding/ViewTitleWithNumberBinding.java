/*
 * Binds a title-and-number layout whose root is a LinearLayout. inflate hands the built tree to
 * bind, and bind looks up the number container, the title text and the number text in turn. The
 * private constructor receives them only when all three are found; otherwise bind throws, naming
 * the first ID that is missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ViewTitleWithNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout numberContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView numberText;

  private ViewTitleWithNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout numberContainer,
      @NonNull TextView titleText, @NonNull TextView numberText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.numberContainer = numberContainer;
    this.titleText = titleText;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleWithNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleWithNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.viewTitleWithNumber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleWithNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any lookup, so a wrong root class fails at once with
      // ClassCastException; the cast cannot yield null, which is why no check follows.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ResourceIds.numberContainer;
      RelativeLayout numberContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // numberText is read from the secondaryText ID rather than one named after the field.
      id = ResourceIds.secondaryText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      return new ViewTitleWithNumberBinding((LinearLayout) rootView, contentLayout, numberContainer,
          titleText, numberText);
    }
    // id here is the ID of the first failed lookup: if the container exists but the title does
    // not, it is ResourceIds.titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
