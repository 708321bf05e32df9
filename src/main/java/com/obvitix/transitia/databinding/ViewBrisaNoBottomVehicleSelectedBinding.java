/*
 * Binds one inflated layout whose root is a LinearLayout, giving callers typed, non-null
 * references to fifteen child views: three buttons, an icon, three layouts, seven text views and a
 * header view. inflate builds the view tree from this class's layout resource and hands it to
 * bind, and bind may also be called directly on a tree inflated elsewhere. bind checks every child
 * in a fixed order and either returns a complete instance or throws, naming the first view it
 * could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.ui.brisano.view.BrisaNoBottomHeaderView;

import io.belbevia.viaui.view.button.ViaButton;

public final class ViewBrisaNoBottomVehicleSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final BrisaNoBottomHeaderView header;

  /**
   * Private, so the only way to get an instance is through bind, which has found every argument in
   * the hierarchy before calling it.
   */
  private ViewBrisaNoBottomVehicleSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull ImageView icon, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull TextView seventhText, @NonNull BrisaNoBottomHeaderView header) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.icon = icon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrisaNoBottomVehicleSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params; the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrisaNoBottomVehicleSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call, and attaching is done by addView below;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(ResourceIdsB2.s3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the fields point at the views that are now in the parent.
    return bind(root);
  }

  @NonNull
  public static ViewBrisaNoBottomVehicleSelectedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id equal to the first missing view's
    // id; for example, if all three buttons and the icon are found but the first layout is not,
    // later lookups never run and the message names that layout.
    missingId: {
      id = ResourceIds.K0;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.O0;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.e1;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.T3;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.A6;
      // Some of these id constants also appear in the station-selected binding, with other view
      // classes; lookups are scoped to this rootView, and the generic result is cast to the
      // declared type, so a view with the right id but another class throws ClassCastException
      // instead of taking the missing-view path.
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.c7;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds.I7;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ResourceIds.vb;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.Rb;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.lc;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.Dc;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds.Uc;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds.Hd;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ResourceIds.Id;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = ResourceIds.qf;
      BrisaNoBottomHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ViewBrisaNoBottomVehicleSelectedBinding((LinearLayout) rootView, firstButton,
          secondButton, thirdButton, icon, firstLayout, secondLayout, thirdLayout, firstText,
          secondText, thirdText, fourthText, fifthText, sixthText, seventhText, header);
    }
    // Runs only after a break and turns the numeric id into its resource name, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
