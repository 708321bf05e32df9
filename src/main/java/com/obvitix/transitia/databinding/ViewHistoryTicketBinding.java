/*
 * View binding for a history ticket card whose root view is a CardView. inflate always inflates
 * without attaching, adds the root to the parent only when asked, then binds it. bind takes the
 * card from the root and looks up six child views by id, throwing a NullPointerException that
 * names the first one missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.ResourceIds;

public final class ViewHistoryTicketBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that type; getRoot returns it without another
   * cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView codeText;

  private ViewHistoryTicketBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView iconView, @NonNull CardView cardView,
      @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView priceText,
      @NonNull TextView statusText, @NonNull TextView codeText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.cardView = cardView;
    this.titleText = titleText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.codeText = codeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout parameters while the caller decides
    // whether to attach.
    View root = inflater.inflate(LayoutIds.view_history_ticket, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryTicketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The iconView field is filled from the view with id ticket_icon.
      id = ResourceIds.ticket_icon;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Taken from the root rather than looked up; a root of another type throws
      // ClassCastException here.
      CardView cardView = (CardView) rootView;

      // Lookups are limited to this rootView, so the title_text id used in other layouts does not
      // clash.
      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.code_text;
      // code_text is the last lookup, so it is named only when every earlier view was found.
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      return new ViewHistoryTicketBinding((CardView) rootView, iconView, cardView, titleText,
          dateText, priceText, statusText, codeText);
    }
    // The error names the lookup that failed, using the resource name for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
