/*
 * Binds the language list item, whose RelativeLayout root holds an icon and a label. bind looks up
 * the icon, then the label, by id and throws naming the first one missing. container is not looked
 * up; it is the root view itself, so container and getRoot() return the same object.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;

  private ItemLanguageBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
      @NonNull RelativeLayout container, @NonNull TextView label) {
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView attaches it when asked.
    View root = inflater.inflate(ResourceIdsB2.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; a break out of the labeled block leaves it on the missing child
    // for the error message.
    int id;
    missingId: {
      id = ResourceIds.language_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This cast runs before the label lookup, so a root that is not a RelativeLayout fails here
      // with ClassCastException even if the label is also missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = ResourceIds.language_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemLanguageBinding((RelativeLayout) rootView, icon, container, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
