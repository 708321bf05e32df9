/*
 * Binds the item_app_hint_favorite_node_guide layout: a RelativeLayout root with a single text
 * view exposed as messageText. inflate passes the inflated tree to bind, which throws if that view
 * is missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemAppHintFavoriteNodeGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind fills this from the view with ID title_text, not from an ID named after this field.
   */
  @NonNull
  public final ViaTextView messageText;

  private ItemAppHintFavoriteNodeGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ViaTextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppHintFavoriteNodeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppHintFavoriteNodeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. Attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.item_app_hint_favorite_node_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppHintFavoriteNodeGuideBinding bind(@NonNull View rootView) {
    int id;
    // A missing title_text view breaks out of the labeled block with its ID recorded. Otherwise
    // the binding is returned straight from inside the block.
    missingId: {
      ViaTextView messageText = ViewBindings.findChildViewById(rootView, ResourceIds.title_text);
      if (messageText == null) {
        id = ResourceIds.title_text;
        break missingId;
      }

      return new ItemAppHintFavoriteNodeGuideBinding((RelativeLayout) rootView, messageText);
    }
    // The ID's resource name goes into the exception message, so the failure names the missing
    // title_text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
