/*
 * Binds a CardView-rooted layout made of an action button, a RecyclerView and a nested view
 * wrapped in its own ItemBookingNetworkSearchResultBinding. Inflate produces the view tree and
 * bind walks it. Bind hands the nested view to that binding's bind, so a missing view at either
 * level stops construction with an exception.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

public final class ItemBookingTicketSearchResultBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ViaButton actionButton;

  /**
   * Holds a binding rather than a bare view, so callers reach the nested view's icon, title and
   * dividers through it.
   */
  @NonNull
  public final ItemBookingNetworkSearchResultBinding networkResult;

  @NonNull
  public final RecyclerView resultList;

  private ItemBookingTicketSearchResultBinding(@NonNull CardView rootView,
      @NonNull ViaButton actionButton,
      @NonNull ItemBookingNetworkSearchResultBinding networkResult,
      @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.networkResult = networkResult;
    this.resultList = resultList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingTicketSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingTicketSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.item_booking_ticket_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingTicketSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.action_button;
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.network_result;
      View networkResult = ViewBindings.findChildViewById(rootView, id);
      if (networkResult == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException, naming the inner id, if one of that
      // view's children is missing, and it runs before the result list is looked up. The found
      // view must also be a ConstraintLayout for the nested cast.
      ItemBookingNetworkSearchResultBinding binding_networkResult = ItemBookingNetworkSearchResultBinding.bind(networkResult);

      id = ResourceIds.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      return new ItemBookingTicketSearchResultBinding((CardView) rootView, actionButton,
          binding_networkResult, resultList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
