/*
 * Binds the layout_custom_barcode_scanner layout, which holds a BarcodeView and a ViewfinderView
 * from the com.journeyapps.barcodescanner library, onto a parent the caller supplies. inflate
 * attaches the layout to that parent and binds the parent, so both views are reached as its
 * descendants and getRoot returns the parent. bind throws, naming the first id it cannot find.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

public final class LayoutCustomBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BarcodeView barcodeView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private LayoutCustomBarcodeScannerBinding(@NonNull View rootView,
      @NonNull BarcodeView barcodeView, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches whenever parent is non-null, which the check above
    // ensures.
    inflater.inflate(LayoutResources.layout_custom_barcode_scanner, parent);
    return bind(parent);
  }

  /**
   * Looks up the barcode view first, then the viewfinder. If both are missing, the error names
   * only the barcode view's id, because the search stops at the first gap.
   */
  @NonNull
  public static LayoutCustomBarcodeScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.barcode_scanner_barcode_view;
      BarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = ResourceIds.barcode_scanner_viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View can serve as the root here.
      return new LayoutCustomBarcodeScannerBinding(rootView, barcodeView, viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
