/*
 * Declares the data-binding type for the confirmation bottom sheet layout: a ConstraintLayout root
 * with title, message and confirm text views, plus a viewModel slot typed as the bottom sheet. The
 * static inflate and bind methods hand off to ViewDataBinding, which builds the concrete subclass
 * for this layout id and fills these final fields through the protected constructor. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.ResourceIdsB2;

import app.dialog3.SimpleConfirmationBottomSheet;

public abstract class SimpleConfirmationBottomDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView confirmText;

  /**
   * Set only by the subclass's setViewModel and null until then; nothing in this class reads it.
   */
  protected SimpleConfirmationBottomSheet viewModel;

  protected SimpleConfirmationBottomDialogFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout root, TextView titleText, TextView messageText,
      TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmText = confirmText;
  }

  @NonNull
  public static SimpleConfirmationBottomDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleConfirmationBottomDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attach false, the inflated view comes back detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<SimpleConfirmationBottomDialogFragmentBinding>inflateInternal(inflater, ResourceIdsB2.simpleConfirmationBottomDialogFragment, null, false, component);
  }

  @NonNull
  public static SimpleConfirmationBottomDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleConfirmationBottomDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root and attachToRoot are passed on unchanged, unlike the view bindings here, which always
    // inflate detached and then call addView themselves.
    return ViewDataBinding.<SimpleConfirmationBottomDialogFragmentBinding>inflateInternal(inflater, ResourceIdsB2.simpleConfirmationBottomDialogFragment, root, attachToRoot, component);
  }

  public static SimpleConfirmationBottomDialogFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SimpleConfirmationBottomDialogFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns its general binding type, so the cast is needed; it succeeds
    // only when the binding built for this layout id is this class or a subclass of it.
    return (SimpleConfirmationBottomDialogFragmentBinding)ViewDataBinding.bind(component, view, ResourceIdsB2.simpleConfirmationBottomDialogFragment);
  }
}
