/*
 * Wraps the inflated help-center footer layout and exposes its root LinearLayout, a ViaButton and
 * a text view. inflate creates the view tree, and bind resolves the two children in a fixed order:
 * the button first, then the text.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;

public final class ItemHelpCenterFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final TextView text;

  private ItemHelpCenterFooterBinding(@NonNull LinearLayout rootView, @NonNull ViaButton button,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpCenterFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpCenterFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching, when asked for, happens separately
    // through addView so that bind always receives the inflated root itself.
    View root = inflater.inflate(LayoutResources.item_help_center_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpCenterFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id. A break then reports the first missing view, so
      // when both are absent only the button's ID appears in the message.
      id = ResourceIds.help_center_footer_button;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The text field is bound to the view with ID title_text.
      id = ResourceIds.title_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails.
      return new ItemHelpCenterFooterBinding((LinearLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
