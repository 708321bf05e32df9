/*
 * Declares the data-binding holder for the change_password_fragment layout: fields for the three
 * buttons, the clearable text form, a message text and a constraint barrier, plus three variables
 * (fragment, handler, view model) whose setters a subclass supplies. Every inflate and bind
 * overload funnels into ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout
 * id. When no component is given, DataBindingUtil's default component is used. The object returned
 * is a concrete subclass created by the data-binding runtime, so callers set the variables on it
 * after inflating.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.fragment.auth.ChangePasswordFragment;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;

import app.account3.ChangePasswordViewModel;
import app.account3.SignalViewModel;

public abstract class ChangePasswordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ViaButton cancelButton;

  @NonNull
  public final ViaButton saveButton;

  @NonNull
  public final ViaButton submitButton;

  @NonNull
  public final ClearableTextForm textInput;

  @NonNull
  public final TextView textMeesage;

  /**
   * mFragment, mHandler and mViewModel have no initializer; they stay null until the matching
   * setter runs, and subclass code reads them when binding or handling events.
   */
  protected ChangePasswordFragment mFragment;

  protected SignalViewModel mHandler;

  protected ChangePasswordViewModel mViewModel;

  /**
   * _localFieldCount tells the runtime how many observable fields the subclass tracks, and the
   * view arguments arrive already resolved from the inflated layout.
   */
  protected ChangePasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ViaButton cancelButton, ViaButton saveButton, ViaButton submitButton,
      ClearableTextForm textInput, TextView textMeesage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.submitButton = submitButton;
    this.textInput = textInput;
    this.textMeesage = textMeesage;
  }

  /**
   * Each setter accepts null; a null value is stored like any other.
   */
  public abstract void setFragment(@Nullable ChangePasswordFragment fragment);

  public abstract void setHandler(@Nullable SignalViewModel handler);

  public abstract void setViewModel(@Nullable ChangePasswordViewModel viewModel);

  @NonNull
  public static ChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, under the given component.
    return ViewDataBinding.<ChangePasswordFragmentBinding>inflateInternal(inflater, LayoutResources.change_password_fragment, null, false, component);
  }

  @NonNull
  public static ChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, inflateInternal attaches the inflated view to root.
    return ViewDataBinding.<ChangePasswordFragmentBinding>inflateInternal(inflater, LayoutResources.change_password_fragment, root, attachToRoot, component);
  }

  public static ChangePasswordFragmentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ChangePasswordFragmentBinding bind(View view, Object component) {
    // ViewDataBinding.bind finds or creates the binding for this view under this layout id; the
    // result is cast to this abstract type.
    return (ChangePasswordFragmentBinding)bind(component, view, LayoutResources.change_password_fragment);
  }
}
