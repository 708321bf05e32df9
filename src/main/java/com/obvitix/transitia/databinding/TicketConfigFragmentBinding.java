/*
 * Declares the data-binding type for the ticket configuration screen: an app bar, two buttons, two
 * images, a coordinator, seven text form fields and eight text views, all final fields filled by
 * the protected constructor. Two binding variables, the fragment and the booking view model, sit
 * in protected fields that the concrete subclass sets through the abstract setters. The inflate
 * and bind methods delegate to ViewDataBinding with this layout's id, and the overloads without a
 * component pass DataBindingUtil's default component.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.fragment.booking.TicketConfigFragment;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.MultilineTextForm;

import booking.viewmodel.BookingViewModel;

public abstract class TicketConfigFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ClearableTextForm nameField;

  @NonNull
  public final ClearableTextForm emailField;

  @NonNull
  public final MultilineTextForm notesField;

  @NonNull
  public final ClearableTextForm phoneField;

  @NonNull
  public final ClearableTextForm passengerField;

  @NonNull
  public final ClearableTextForm dateField;

  @NonNull
  public final ClearableTextForm cityField;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView summaryText;

  /**
   * Set only through the subclass's setFragment; null until that call.
   */
  protected TicketConfigFragment fragment;

  /**
   * Likewise set only through setViewModel and null until then.
   */
  protected BookingViewModel viewModel;

  /**
   * The three leading arguments go unchanged to the ViewDataBinding constructor; each view
   * argument is stored in the field of the same name, so the subclass must pass them in this exact
   * order.
   */
  protected TicketConfigFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ViaButton firstButton, ViaButton secondButton, ImageView iconImage,
      ImageView closeImage, CoordinatorLayout coordinator, ClearableTextForm nameField,
      ClearableTextForm emailField, MultilineTextForm notesField, ClearableTextForm phoneField,
      ClearableTextForm passengerField, ClearableTextForm dateField, ClearableTextForm cityField,
      TextView titleText, TextView subtitleText, TextView priceText, TextView totalText,
      TextView labelText, TextView hintText, TextView errorText, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.iconImage = iconImage;
    this.closeImage = closeImage;
    this.coordinator = coordinator;
    this.nameField = nameField;
    this.emailField = emailField;
    this.notesField = notesField;
    this.phoneField = phoneField;
    this.passengerField = passengerField;
    this.dateField = dateField;
    this.cityField = cityField;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.totalText = totalText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.summaryText = summaryText;
  }

  /**
   * Both setters are abstract, so a caller must work through the concrete binding that
   * ViewDataBinding creates for this layout.
   */
  public abstract void setFragment(@Nullable TicketConfigFragment fragment);

  public abstract void setViewModel(@Nullable BookingViewModel viewModel);

  @NonNull
  public static TicketConfigFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TicketConfigFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attach false, the inflated tree comes back detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<TicketConfigFragmentBinding>inflateInternal(inflater, ResourceIdsB2.ticketConfigFragment, null, false, component);
  }

  @NonNull
  public static TicketConfigFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TicketConfigFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed on unchanged, unlike the view bindings here, which always
    // inflate detached and then call addView themselves.
    return ViewDataBinding.<TicketConfigFragmentBinding>inflateInternal(inflater, ResourceIdsB2.ticketConfigFragment, root, attachToRoot, component);
  }

  public static TicketConfigFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TicketConfigFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the binding built for this layout id is this class or a subclass
    // of it.
    return (TicketConfigFragmentBinding)ViewDataBinding.bind(component, view, ResourceIdsB2.ticketConfigFragment);
  }
}
