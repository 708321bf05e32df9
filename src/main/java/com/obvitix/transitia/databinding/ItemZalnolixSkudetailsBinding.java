/*
 * Binds the item_zalnolix_skudetails layout, whose ConstraintLayout root holds fourteen named
 * children: a divider, an image, two linear layouts and ten ViaTextView fields. The one-argument
 * inflate delegates to the three-argument one, which inflates unattached, optionally adds the root
 * to parent, and then calls bind. bind resolves the ids top to bottom, and only when all of them
 * are found does it cast the root and call the private constructor. Otherwise it throws with the
 * resource name of the first id that was missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ItemZalnolixSkudetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it, and bind accepts any view class
   * for this id.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final ViaTextView subtitleText;

  @NonNull
  public final ViaTextView priceText;

  @NonNull
  public final ViaTextView originalPriceText;

  @NonNull
  public final ViaTextView discountText;

  @NonNull
  public final ViaTextView descriptionText;

  @NonNull
  public final ViaTextView featureText;

  @NonNull
  public final ViaTextView quantityText;

  @NonNull
  public final ViaTextView validityText;

  @NonNull
  public final ViaTextView noteText;

  /**
   * The parameter order mirrors the argument list in bind. Ten parameters share the ViaTextView
   * type, so swapping two would compile but would bind text to the wrong widget.
   */
  private ItemZalnolixSkudetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull ImageView imageView, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout rightLayout, @NonNull ViaTextView titleText,
      @NonNull ViaTextView subtitleText, @NonNull ViaTextView priceText,
      @NonNull ViaTextView originalPriceText, @NonNull ViaTextView discountText,
      @NonNull ViaTextView descriptionText, @NonNull ViaTextView featureText,
      @NonNull ViaTextView quantityText, @NonNull ViaTextView validityText,
      @NonNull ViaTextView noteText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.imageView = imageView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.originalPriceText = originalPriceText;
    this.discountText = discountText;
    this.descriptionText = descriptionText;
    this.featureText = featureText;
    this.quantityText = quantityText;
    this.validityText = validityText;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZalnolixSkudetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the result has no parent until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalnolixSkudetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the layout as its own tree. parent, if given, only shapes the layout parameters of
    // the new root.
    View root = inflater.inflate(LayoutResources.item_zalnolix_skudetails, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a lookup then fails, the new root is already inside
      // parent when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first of the fourteen ids not found among rootView's descendants, and nothing is
   * partly constructed.
   */
  @NonNull
  public static ItemZalnolixSkudetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block, carrying the failing id in id to the code after
    // it.
    missingId: {
      id = ResourceIds.sku_details_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_title_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_subtitle_text;
      ViaTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_price_text;
      ViaTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_original_price_text;
      ViaTextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_discount_text;
      ViaTextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_description_text;
      ViaTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_feature_text;
      ViaTextView featureText = ViewBindings.findChildViewById(rootView, id);
      if (featureText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_quantity_text;
      ViaTextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_validity_text;
      ViaTextView validityText = ViewBindings.findChildViewById(rootView, id);
      if (validityText == null) {
        break missingId;
      }

      id = ResourceIds.sku_details_note_text;
      ViaTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The ConstraintLayout cast fails with
      // ClassCastException if rootView has another type.
      return new ItemZalnolixSkudetailsBinding((ConstraintLayout) rootView, dividerView,
          imageView, leftLayout, rightLayout, titleText, subtitleText, priceText,
          originalPriceText, discountText, descriptionText, featureText, quantityText,
          validityText, noteText);
    }
    // Example: if the layout lacked sku_details_discount_text, the first eight lookups succeed and
    // the ninth returns null. This line then resolves that id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
