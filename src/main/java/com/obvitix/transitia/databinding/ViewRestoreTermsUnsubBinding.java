/*
 * Binds a small layout of three buttons and two shadow layouts that is inflated straight into a
 * caller-supplied parent. Unlike bindings that own their root, inflate attaches the layout's
 * contents to that parent and then binds against the parent, so getRoot() returns the caller's
 * view rather than a newly created one. bind looks up five required children in a fixed order and
 * throws a NullPointerException naming the first that is absent.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.button.ViaButton;

public final class ViewRestoreTermsUnsubBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view bind receives; after inflate it is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ShapeableShadowLayout firstLayout;

  @NonNull
  public final ShapeableShadowLayout secondLayout;

  private ViewRestoreTermsUnsubBinding(@NonNull View rootView, @NonNull ViaButton firstButton,
      @NonNull ViaButton secondButton, @NonNull ViaButton thirdButton,
      @NonNull ShapeableShadowLayout firstLayout, @NonNull ShapeableShadowLayout secondLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestoreTermsUnsubBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check despite @NonNull: it fails with the message "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the two-argument inflate attaches the contents to it; the returned
    // view is ignored because the lookups search the parent.
    inflater.inflate(LayoutResources.view_restore_terms_unsub, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRestoreTermsUnsubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // These resource ids carry a restore prefix that the field names drop, so when only the
      // first two buttons resolve the error names restoreThirdButton, not thirdButton.
      id = ResourceIds.restoreFirstButton;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.restoreSecondButton;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.restoreThirdButton;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.restoreFirstLayout;
      ShapeableShadowLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.restoreSecondLayout;
      ShapeableShadowLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      return new ViewRestoreTermsUnsubBinding(rootView, firstButton, secondButton, thirdButton,
          firstLayout, secondLayout);
    }
    // getResourceName gives the full package:type/entry form of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
