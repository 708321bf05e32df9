/*
 * Binds a route bar layout made of a LinearLayout root with two required ViaTextView children, one
 * for the start and one for the end. The inflate overloads inflate the layout and call bind, which
 * looks up both children in order and throws with the resource name of the first one missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class BarViewRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaTextView startText;

  @NonNull
  public final ViaTextView endText;

  /**
   * Private, so instances come only from bind, after both text views were found.
   */
  private BarViewRouteBinding(@NonNull LinearLayout rootView, @NonNull ViaTextView startText,
      @NonNull ViaTextView endText) {
    this.rootView = rootView;
    this.startText = startText;
    this.endText = endText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarViewRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarViewRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with parent used for layout parameters; attaching needs a non-null
    // parent.
    View root = inflater.inflate(ResourceIdsB2.bar_view_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the LinearLayout root of this layout; it is cast only when the binding
   * is constructed.
   */
  @NonNull
  public static BarViewRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Stores the id before searching, so a break reports start_text when that view is missing.
      id = ResourceIds.start_text;
      // A view of another class under this id causes ClassCastException on assignment, not a
      // missing-view error.
      ViaTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = ResourceIds.end_text;
      ViaTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      return new BarViewRouteBinding((LinearLayout) rootView, startText, endText);
    }
    // Example: if start_text is found but end_text is not, id equals ResourceIds.end_text here,
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
