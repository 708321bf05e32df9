/*
 * Binds a layout whose root is a TicketView, with no child views exposed. The inflate overloads
 * pass the inflated view to bind, which checks for null and casts it to TicketView. getRoot then
 * returns it typed as TicketView.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.booking.TicketView;

public final class ItemTicketBinding implements ViewBinding {
  @NonNull
  private final TicketView rootView;

  private ItemTicketBinding(@NonNull TicketView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TicketView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached ticket view with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params; addView attaches the view and needs a
    // non-null parent when attachToParent is true.
    int resource = ResourceIdsB2.item_ticket;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketBinding bind(@NonNull View rootView) {
    // This check is the only guard against a null root, since no child lookups follow.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A ClassCastException is thrown here if the layout root is not a TicketView.
    return new ItemTicketBinding((TicketView) rootView);
  }
}
