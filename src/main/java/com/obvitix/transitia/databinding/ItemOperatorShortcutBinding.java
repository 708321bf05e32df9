/*
 * Binds the operator shortcut item: a ShapeableShadowLayout root holding an icon, a content
 * layout, an overlay layout, and title and subtitle texts. inflate builds the view tree and passes
 * the root to bind. bind looks up the five children in a fixed order and constructs the binding
 * only after all are found. The first missing id stops the lookups and is reported by resource
 * name in a NullPointerException.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemOperatorShortcutBinding implements ViewBinding {
  @NonNull
  private final ShapeableShadowLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ViaTextView subtitleText;

  @NonNull
  public final ViaTextView titleText;

  private ItemOperatorShortcutBinding(@NonNull ShapeableShadowLayout root,
      @NonNull ImageView icon, @NonNull ConstraintLayout contentLayout,
      @NonNull RelativeLayout overlayLayout, @NonNull ViaTextView subtitleText,
      @NonNull ViaTextView titleText) {
    this.root = root;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.overlayLayout = overlayLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ShapeableShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemOperatorShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperatorShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params here; when attachToParent is true, the separate
    // addView attaches the view once.
    View root = inflater.inflate(ResourceIdsB2.item_operator_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperatorShortcutBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; every break out of missingId leaves it on the child that
    // was not found.
    int id;
    missingId: {
      id = ResourceIds.operator_icon;
      // findChildViewById is generic, so a view of another type under this id fails the assignment
      // cast with ClassCastException instead of the missing-view error.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ResourceIds.operator_subtitle_text;
      ViaTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.operator_title_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a ShapeableShadowLayout; it is not looked up by id.
      return new ItemOperatorShortcutBinding((ShapeableShadowLayout) rootView, icon, contentLayout,
          overlayLayout, subtitleText, titleText);
    }
    // Example: if overlay_layout is absent, id still holds it, the two later lookups never run,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
