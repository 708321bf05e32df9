/*
 * Binds the booking countdown popup layout: bind checks that the close icon child exists and then
 * wraps it together with the ConstraintLayout root. countdownLayout and rootView refer to the same
 * view, so only the close icon lookup can fail.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class PopupBookingCountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Points at the root view itself, not a nested layout; it is set from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout countdownLayout;

  private PopupBookingCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull ConstraintLayout countdownLayout) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.countdownLayout = countdownLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBookingCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBookingCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.popup_booking_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBookingCountdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up below the root. A missing icon sends control past the return to the exception,
      // with this id.
      id = ResourceIds.countdown_close_icon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Cast rather than looked up. The cast throws ClassCastException if the root is not a
      // ConstraintLayout, before the constructor call repeats the same cast.
      ConstraintLayout countdownLayout = (ConstraintLayout) rootView;

      return new PopupBookingCountdownBinding((ConstraintLayout) rootView, closeIcon,
          countdownLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
