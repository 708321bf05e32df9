/*
 * Inflates or wraps the footer row layout and exposes its button and text view as typed fields.
 * Both inflate overloads end in bind, which finds each required child by id, casts the root and
 * builds the binding. If a required child is absent, bind throws a NullPointerException naming
 * that child's resource. Fields are final, so a binding always points at the views found when it
 * was built.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;

public final class ItemBrisaNoListFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton button;

  /**
   * Holds the same object as rootView: bind casts the root into this field instead of searching
   * for a child with an id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView textView;

  private ItemBrisaNoListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton button, @NonNull ConstraintLayout layout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrisaNoListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent gives the root no layout params from a container and never attaches it
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrisaNoListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attaching
    // is left to the explicit addView below. When attachToParent is true, parent must be non-null,
    // or addView throws a NullPointerException.
    int resource = ResourceIdsB2.item_via_alert_list_footer;
    View root = inflater.inflate(resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrisaNoListFooterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed. For
    // example, if the button is found but the text is not, id is alert_footer_text and the
    // exception names that resource.
    missingId: {
      id = ResourceIds.alert_footer_button;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root view doubles as the layout field.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = ResourceIds.alert_footer_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The same root object fills both the rootView and layout fields.
      return new ItemBrisaNoListFooterBinding((ConstraintLayout) rootView, button, layout,
          textView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
