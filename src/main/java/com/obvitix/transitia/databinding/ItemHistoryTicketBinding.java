/*
 * Wraps the item_history_ticket layout, whose root is a HistoryTicketView, so callers get that
 * view typed through getRoot(). Both inflate overloads end in bind, which only checks for null and
 * casts, because the layout has no child views to look up.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.booking.HistoryTicketView;

public final class ItemHistoryTicketBinding implements ViewBinding {
  @NonNull
  private final HistoryTicketView root;

  private ItemHistoryTicketBinding(@NonNull HistoryTicketView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public HistoryTicketView getRoot() {
    return root;
  }

  @NonNull
  public static ItemHistoryTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and attaching is
    // then done separately by addView.
    View root = inflater.inflate(ResourceIdsB2.item_history_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryTicketBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null view is rejected here with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHistoryTicketBinding((HistoryTicketView) rootView);
  }
}
