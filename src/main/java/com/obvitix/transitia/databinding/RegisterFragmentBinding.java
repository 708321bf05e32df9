/*
 * Declares the typed handle for the registration screen's data-binding layout. It exposes final
 * fields for the toolbar, the collapsing app bar, the date, name, dropdown, password and email
 * fields and three buttons, plus the fragment and view model it is bound to. The abstract setters
 * for those two variables leave the binding work to a subclass such as
 * RegisterFragmentBindingImpl. Each static factory funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the register layout id, using DataBindingUtil's default component
 * unless the caller passes one.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.fragment.auth.RegisterFragment;
import com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.DatePickerTextForm;
import io.belbevia.viaui.view.textfield.DropdownTextForm;
import io.belbevia.viaui.view.textfield.PasswordToggleTextForm;

import app.account3.RegisterViewModel;

public abstract class RegisterFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViaButton primaryButton;

  @NonNull
  public final ViaButton secondaryButton;

  @NonNull
  public final ViaButton tertiaryButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FontAwareCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final DatePickerTextForm dateField;

  @NonNull
  public final ClearableTextForm nameField;

  @NonNull
  public final DropdownTextForm dropdownField;

  @NonNull
  public final PasswordToggleTextForm passwordField;

  @NonNull
  public final ClearableTextForm emailField;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bindable, so a change can be announced through notifyPropertyChanged. The subclass reads it
   * only when a click or editor callback fires, and it stays null until setFragment is called.
   */
  @Bindable
  protected RegisterFragment mFragment;

  /**
   * Source of every value and error shown in the form and target of the fields' edits. While it is
   * null, the subclass pushes null values to the fields and drops their edits.
   */
  @Bindable
  protected RegisterViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve. The subclass
   * passes 8, one for each LiveData it watches.
   */
  protected RegisterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ViaButton primaryButton, ViaButton secondaryButton,
      ViaButton tertiaryButton, CoordinatorLayout coordinatorLayout,
      FontAwareCollapsingToolbarLayout collapsingToolbar, LinearLayout formContainer,
      DatePickerTextForm dateField, ClearableTextForm nameField,
      DropdownTextForm dropdownField, PasswordToggleTextForm passwordField,
      ClearableTextForm emailField, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.coordinatorLayout = coordinatorLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.formContainer = formContainer;
    this.dateField = dateField;
    this.nameField = nameField;
    this.dropdownField = dropdownField;
    this.passwordField = passwordField;
    this.emailField = emailField;
    this.toolbar = toolbar;
  }

  public abstract void setFragment(@Nullable RegisterFragment fragment);

  public abstract void setViewModel(@Nullable RegisterViewModel viewModel);

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently holds as its default; that component may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the register layout under root and returns its binding, attaching
    // it only when attachToRoot is true.
    return ViewDataBinding.<RegisterFragmentBinding>inflateInternal(inflater, LayoutResources.register_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the returned root itself.
    return ViewDataBinding.<RegisterFragmentBinding>inflateInternal(inflater, LayoutResources.register_fragment, null, false, component);
  }

  public static RegisterFragmentBinding bind(@NonNull View view) {
    // For a view tree that already exists; it attaches a binding without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RegisterFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (RegisterFragmentBinding)ViewDataBinding.bind(component, view, LayoutResources.register_fragment);
  }
}
