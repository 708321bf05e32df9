/*
 * Binds the node search header, a LinearLayout root holding a button and a title text. bind looks
 * up the button, then the title, by id and builds the binding only when both exist. Otherwise it
 * throws a NullPointerException carrying the missing id's resource name.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemSearchNodeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final ViaTextView titleText;

  private ItemSearchNodeHeaderBinding(@NonNull LinearLayout root, @NonNull ViaButton button,
      @NonNull ViaTextView titleText) {
    this.root = root;
    this.button = button;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchNodeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchNodeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only contributes layout params; addView attaches it when
    // requested.
    View root = inflater.inflate(ResourceIdsB2.item_search_node_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchNodeHeaderBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so a break reports exactly the child that was
    // absent.
    int id;
    missingId: {
      id = ResourceIds.header_button;
      // The lookup is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment.
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemSearchNodeHeaderBinding((LinearLayout) rootView, button, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
