/*
 * Declares the data binding base type for the profile edit screen. It holds eleven view references
 * plus the fragment and view model variables that the generated subclass reads. The static inflate
 * and bind methods resolve the binding component, defaulting to DataBindingUtil's default
 * component, and delegate to ViewDataBinding's inflateInternal and bind for the
 * editUserProfileFragment layout. Callers then supply the two variables through the abstract
 * setters.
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
import androidx.databinding.ViewDataBinding;

import account.viewmodel.ProfileViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.fragment.EditUserProfileFragment;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.DatePickerTextForm;
import io.belbevia.viaui.view.textfield.DropdownTextForm;
import io.belbevia.viaui.view.textview.ViaTextView;

public abstract class EditUserProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Read by the subclass's editor-action callback. It is null until setFragment is called, and
   * while it is null that callback does nothing and returns false.
   */
  protected EditUserProfileFragment mFragment;

  /**
   * Supplies the field values and receives the click, focus and inverse bindings. Every use in the
   * subclass checks it for null first.
   */
  protected ProfileViewModel mViewModel;

  @NonNull
  public final ViaButton saveButton;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final DatePickerTextForm birthDateField;

  @NonNull
  public final DropdownTextForm genderField;

  @NonNull
  public final ClearableTextForm nameField;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve. The subclass
   * passes 2: one for the view model and one for its validation LiveData.
   */
  protected EditUserProfileFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ViaButton saveButton, CoordinatorLayout coordinator,
      LinearLayout formContainer, LinearProgressIndicator progressIndicator,
      ShimmerFrameLayout shimmerLayout, DatePickerTextForm birthDateField,
      DropdownTextForm genderField, ClearableTextForm nameField, ViaTextView titleText,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.saveButton = saveButton;
    this.coordinator = coordinator;
    this.formContainer = formContainer;
    this.progressIndicator = progressIndicator;
    this.shimmerLayout = shimmerLayout;
    this.birthDateField = birthDateField;
    this.genderField = genderField;
    this.nameField = nameField;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  public abstract void setFragment(@Nullable EditUserProfileFragment fragment);

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @NonNull
  public static EditUserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with a null parent and no attach.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditUserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditUserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Every inflate path ends here or in the four-argument form with the same layout id, so all of
    // them produce a binding for the same layout.
    return inflateInternal(inflater, ResourceIdsB2.editUserProfileFragment, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static EditUserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return inflateInternal(inflater, ResourceIdsB2.editUserProfileFragment, root, attachToRoot, bindingComponent);
  }

  public static EditUserProfileFragmentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static EditUserProfileFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind returns the general binding type, and the cast narrows it for a view
    // inflated from the editUserProfileFragment layout.
    return (EditUserProfileFragmentBinding)bind(bindingComponent, view, ResourceIdsB2.editUserProfileFragment);
  }
}
