/*
 * Binds the QR capture screen's ConstraintLayout tree to a barcode scanning view, three buttons, a
 * guideline, an icon, a bottom layout and a help title and description. Both inflate overloads
 * build the tree from LayoutResources.activity_system_qr_code_capture and pass it to bind. bind
 * searches for eight children by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. The root is cast and reused as contentLayout.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.belbevia.viaui.view.button.ViaButton;

public final class ActivitySystemQrCodeCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DecoratedBarcodeView barcodeView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iconImage;

  /**
   * Same object as the private rootView, exposed publicly.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final TextView helpTitle;

  @NonNull
  public final TextView helpDescription;

  @NonNull
  public final ViaButton thirdButton;

  /**
   * Three parameters share the button type and two share TextView. An order slip between this
   * signature and the bind call compiles, yet it wires views to the wrong fields.
   */
  private ActivitySystemQrCodeCaptureBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final DecoratedBarcodeView barcodeView, @NonNull final ViaButton firstButton,
      @NonNull final ViaButton secondButton, @NonNull final ViaButton thirdButton,
      @NonNull final ConstraintLayout contentLayout, @NonNull final Guideline guideline,
      @NonNull final ImageView iconImage, @NonNull final LinearLayout bottomLayout,
      @NonNull final TextView helpTitle, @NonNull final TextView helpDescription) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.iconImage = iconImage;
    this.bottomLayout = bottomLayout;
    this.helpTitle = helpTitle;
    this.helpDescription = helpDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemQrCodeCaptureBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemQrCodeCaptureBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // false leaves attachment to addView, which needs a non-null parent when attachToParent is
    // true.
    final View root = inflater.inflate(LayoutResources.activity_system_qr_code_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemQrCodeCaptureBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup stores its id before searching, so leaving the block carries the failing id
    // out. Example: with barcode_view and first_button present but second_button absent, the block
    // exits on the third lookup with id equal to ResourceIds.second_button, and later ids are
    // never searched.
    missingId: {
      id = ResourceIds.barcode_view;
      final DecoratedBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = ResourceIds.first_button;
      final ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.second_button;
      final ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.third_button;
      final ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // The cast is placed after the button lookups, so a wrong root type throws
      // ClassCastException only if barcode_view and all three buttons were found.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.guideline;
      // A missing guideline stops binding just like a missing visible view; the check makes no
      // distinction for helper views.
      final Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds.icon_image;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.bottom_layout;
      final LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds.help_title;
      final TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = ResourceIds.help_description;
      final TextView helpDescription = ViewBindings.findChildViewById(rootView, id);
      if (helpDescription == null) {
        break missingId;
      }

      return new ActivitySystemQrCodeCaptureBinding((ConstraintLayout) rootView, barcodeView,
          firstButton, secondButton, thirdButton, contentLayout, guideline, iconImage, bottomLayout,
          helpTitle, helpDescription);
    }
    // getResourceName renders the id as package:type/entry for the message; an id these Resources
    // do not know would make it throw Resources.NotFoundException instead.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
