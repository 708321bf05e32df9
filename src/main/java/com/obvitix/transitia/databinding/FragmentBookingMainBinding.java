/*
 * Binds the booking main screen, a CoordinatorLayout root with a FrameLayout container and two
 * included sub-layouts. Plain children are stored as views. Each include root is found as a View
 * and wrapped by its own binding class, so callers reach the sub-layout's children through
 * searchTicketEntry and ticketList. An absent id throws before construction.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class FragmentBookingMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The field holds a nested binding rather than a view. Its root is the view carrying the
   * search_ticket_entry id.
   */
  @NonNull
  public final LayoutSearchTicketEntryBinding searchTicketEntry;

  @NonNull
  public final LayoutTicketListBinding ticketList;

  private FragmentBookingMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LayoutSearchTicketEntryBinding searchTicketEntry,
      @NonNull LayoutTicketListBinding ticketList) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.searchTicketEntry = searchTicketEntry;
    this.ticketList = ticketList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.fragment_booking_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.booking_main_container;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_ticket_entry;
      // Found as a plain View because only its binding, not the view itself, is kept in a field.
      View searchTicketEntry = ViewBindings.findChildViewById(rootView, id);
      if (searchTicketEntry == null) {
        break missingId;
      }
      // The nested bind runs before ticket_list is looked up. Anything thrown by
      // LayoutSearchTicketEntryBinding.bind therefore surfaces before this method checks the
      // ticket list.
      LayoutSearchTicketEntryBinding binding_searchTicketEntry = LayoutSearchTicketEntryBinding.bind(searchTicketEntry);

      id = ResourceIds.ticket_list;
      View ticketList = ViewBindings.findChildViewById(rootView, id);
      if (ticketList == null) {
        break missingId;
      }
      // Same wrapping for the ticket list include: the found view is handed to
      // LayoutTicketListBinding.bind, and the result is kept.
      LayoutTicketListBinding binding_ticketList = LayoutTicketListBinding.bind(ticketList);

      return new FragmentBookingMainBinding((CoordinatorLayout) rootView, frameLayout,
          binding_searchTicketEntry, binding_ticketList);
    }
    // Only the three ids checked directly in this method can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
