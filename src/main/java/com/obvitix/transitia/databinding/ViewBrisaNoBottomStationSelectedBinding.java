/*
 * Binds one inflated layout whose root is a ConstraintLayout, giving callers typed, non-null
 * references to eight child views, a header view among them. Callers either use inflate, which
 * builds the view tree from this class's layout resource and passes it to bind, or call bind on a
 * view tree inflated elsewhere. bind looks up each child in a fixed order and either returns a
 * fully populated instance or throws, so a caller never receives a binding with a null field.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.ui.brisano.view.BrisaNoBottomHeaderView;

import io.belbevia.viaui.view.button.ViaButton;

public final class ViewBrisaNoBottomStationSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final BrisaNoBottomHeaderView header;

  /**
   * Private, so instances come only from bind, which passes a view it has actually found for every
   * argument.
   */
  private ViewBrisaNoBottomStationSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ViaButton button, @NonNull LinearLayout layout,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText,
      @NonNull BrisaNoBottomHeaderView header) {
    this.rootView = rootView;
    this.icon = icon;
    this.button = button;
    this.layout = layout;
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrisaNoBottomStationSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrisaNoBottomStationSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root receives layout params suited to it, but attach is always
    // false here and attaching is done by hand below; attachToParent true with a null parent fails
    // at addView with NullPointerException.
    View root = inflater.inflate(ResourceIdsB2.r3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned fields refer to the same views that now sit
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static ViewBrisaNoBottomStationSelectedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a null result breaks out with id still holding
    // that view's id; for example, if the icon and button are found but the layout is not, the
    // message below names the layout's id.
    missingId: {
      id = ResourceIds.K0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.O0;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.A6;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.c7;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.hb;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.ld;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.Sd;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.qf;
      BrisaNoBottomHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewBrisaNoBottomStationSelectedBinding((ConstraintLayout) rootView, icon, button,
          layout, container, firstText, secondText, thirdText, header);
    }
    // Runs only after a break and turns the numeric id into its full resource name, so the
    // exception names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
