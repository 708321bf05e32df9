/*
 * Abstract data-binding class for the third-party registration screen. It holds final references
 * to the app bar, toolbar, three buttons and three form fields, plus the activity and view model
 * that bound expressions and event handlers read. Every static inflate and bind method ends in
 * ViewDataBinding with the same layout id. What callers get back is the concrete subclass the
 * data-binding runtime builds for that layout, and that subclass implements setActivity and
 * setViewModel.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.ThirdPartyRegisterActivity;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.FontAwareCollapsingToolbarLayout;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.DatePickerTextForm;
import io.belbevia.viaui.view.textfield.DropdownTextForm;

import app.account3.AuthViewModel;

public abstract class Activity3rdPartyRegisterBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ViaButton primaryButton;

  public final ViaButton secondaryButton;

  public final ViaButton tertiaryButton;

  public final CoordinatorLayout coordinatorLayout;

  public final FontAwareCollapsingToolbarLayout collapsingToolbar;

  public final LinearLayout container;

  public final DatePickerTextForm datePicker;

  public final DropdownTextForm dropdown;

  public final ClearableTextForm textField;

  public final Toolbar toolbar;

  /**
   * Null until setActivity is called; the subclass checks it for null before calling the activity
   * from click and editor-action events.
   */
  protected ThirdPartyRegisterActivity mActivity;

  /**
   * Null until setViewModel is called; read both on rebind and on each user event, so it must be
   * set before values show up in the views.
   */
  protected AuthViewModel mViewModel;

  /**
   * Views arrive already located by the caller, and _localFieldCount is passed unchanged to
   * ViewDataBinding. Nothing here looks views up, so a null argument is stored as is.
   */
  protected Activity3rdPartyRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ViaButton primaryButton, ViaButton secondaryButton,
      ViaButton tertiaryButton, CoordinatorLayout coordinatorLayout,
      FontAwareCollapsingToolbarLayout collapsingToolbar, LinearLayout container,
      DatePickerTextForm datePicker, DropdownTextForm dropdown, ClearableTextForm textField,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.coordinatorLayout = coordinatorLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.datePicker = datePicker;
    this.dropdown = dropdown;
    this.textField = textField;
    this.toolbar = toolbar;
  }

  public abstract void setActivity(ThirdPartyRegisterActivity activity);

  public abstract void setViewModel(AuthViewModel viewModel);

  @NonNull
  public static Activity3rdPartyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as the app-wide default, then takes the same
    // path as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activity3rdPartyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding the runtime created for it,
    // typed as this class; attachToRoot decides whether the view is added to root.
    return ViewDataBinding.<Activity3rdPartyRegisterBinding>inflateInternal(inflater, ResourceIdsB2.activity_3rd_party_register, root, attachToRoot, component);
  }

  @NonNull
  public static Activity3rdPartyRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Activity3rdPartyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed and attachToRoot is false, so the returned root is detached and the
    // caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<Activity3rdPartyRegisterBinding>inflateInternal(inflater, ResourceIdsB2.activity_3rd_party_register, null, false, component);
  }

  public static Activity3rdPartyRegisterBinding bind(@NonNull View view) {
    // Use bind instead of inflate when the view was already inflated from this layout, for example
    // by setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static Activity3rdPartyRegisterBinding bind(View view, Object component) {
    // The layout id is passed along with the view so the runtime builds the binding for this
    // layout; the result is cast to this class.
    return (Activity3rdPartyRegisterBinding)bind(component, view, ResourceIdsB2.activity_3rd_party_register);
  }
}
