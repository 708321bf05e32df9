/*
 * Holds typed references to the views of a layout whose root is a LinearLayout with two
 * AppCompatTextView children. The inflate overloads build the view tree from the layout resource
 * and pass it to bind. bind looks up each child by id and either returns a holder with every field
 * set, or throws with the name of the first id it could not find. The fields are final and set
 * once in the private constructor, and getRoot returns the inflated root.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ViewInfowindowBookingNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view: bind fills it by casting rootView, not by looking up
   * an id, so it can never be the cause of a missing-view error.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  private ViewInfowindowBookingNodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AppCompatTextView firstTextView,
      @NonNull AppCompatTextView secondTextView) {
    this.rootView = rootView;
    this.container = container;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfowindowBookingNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfowindowBookingNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which bind needs, while parent still supplies layout parameters; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutResources.view_infowindow_booking_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfowindowBookingNodeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so on a break it names the missing view; for example, if
    // firstTextView is found but secondTextView is not, the block is left with id set to
    // booking_node_second_text_view.
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = ResourceIds.booking_node_first_text_view;
      AppCompatTextView firstTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.booking_node_second_text_view;
      AppCompatTextView secondTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      return new ViewInfowindowBookingNodeBinding((LinearLayout) rootView, container, firstTextView,
          secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
