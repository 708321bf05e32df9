/*
 * Holds typed references to the button, callout, recycler view and text view of the
 * bottom_sheet_booking_time layout, whose root is a LinearLayout. Both inflate overloads inflate
 * the layout unattached, add it to the parent when asked, and hand the root to bind. bind looks up
 * each child by id and builds the holder, or throws if a view is absent. Callers keep the returned
 * object and reach the root through getRoot.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class BottomSheetBookingTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final CalloutView callout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViaTextView textView;

  private BottomSheetBookingTimeBinding(@NonNull LinearLayout rootView, @NonNull ViaButton button,
      @NonNull CalloutView callout, @NonNull RecyclerView recyclerView,
      @NonNull ViaTextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.callout = callout;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBookingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand sends both the attached and the
    // detached case through the same bind; attachToParent true needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(LayoutResources.bottom_sheet_booking_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBookingTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in declaration order, so only the first gap is reported: if button exists but
    // callout does not, id ends as ResourceIds.callout and the exception names that resource.
    missingId: {
      id = ResourceIds.button;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.callout;
      CalloutView callout = ViewBindings.findChildViewById(rootView, id);
      if (callout == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.text_view;
      ViaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new BottomSheetBookingTimeBinding((LinearLayout) rootView, button, callout,
          recyclerView, textView);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
