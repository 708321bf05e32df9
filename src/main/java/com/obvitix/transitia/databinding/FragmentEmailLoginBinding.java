/*
 * Declares the data-binding contract for the email login screen: ten non-null view fields, three
 * bindable variables (presenter, fragment and view model) kept in protected fields, and static
 * factories. The inflate overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated overloads, which hand the layout ID to
 * ViewDataBinding.inflateInternal. The bind overloads follow the same pattern through
 * ViewDataBinding.bind. Subclasses receive every view through the constructor and implement the
 * three setters, so the views are fixed at construction while the variables can be replaced or set
 * to null later.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.fragment.auth.EmailLoginFragment;

import app.account3.AccountViewModel;
import app.account3.SignalViewModel;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.GroupFocusableLayout;
import io.belbevia.viaui.view.textfield.PasswordToggleTextForm;
import io.belbevia.viaui.view.textview.ViaTextView;

public abstract class FragmentEmailLoginBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ViaButton loginButton;

  @NonNull
  public final ViaButton registerButton;

  @NonNull
  public final ViaButton forgotPasswordButton;

  @NonNull
  public final ViaButton continueButton;

  @NonNull
  public final GroupFocusableLayout formLayout;

  @NonNull
  public final ClearableTextForm emailField;

  @NonNull
  public final PasswordToggleTextForm passwordField;

  @NonNull
  public final ViaTextView titleView;

  @NonNull
  public final TextView messageView;

  /**
   * These three stay null until the matching setter runs; subclasses read them when handling
   * events.
   */
  protected SignalViewModel mPresenter;

  protected EmailLoginFragment mFragment;

  protected AccountViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields a
   * subclass can register; the other arguments are stored unchanged in the public view fields.
   */
  protected FragmentEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ViaButton loginButton, ViaButton registerButton,
      ViaButton forgotPasswordButton, ViaButton continueButton, GroupFocusableLayout formLayout,
      ClearableTextForm emailField, PasswordToggleTextForm passwordField, ViaTextView titleView,
      TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.continueButton = continueButton;
    this.formLayout = formLayout;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  public abstract void setPresenter(@Nullable SignalViewModel presenter);

  public abstract void setFragment(@Nullable EmailLoginFragment fragment);

  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated layout is never attached here.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsB2.fragment_email_login, null, false, component);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the two-argument form, this one forwards root and attachToRoot, so the inflated
    // layout can be attached to root directly.
    return ViewDataBinding.<FragmentEmailLoginBinding>inflateInternal(inflater, ResourceIdsB2.fragment_email_login, root, attachToRoot, component);
  }

  public static FragmentEmailLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentEmailLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEmailLoginBinding)ViewDataBinding.bind(component, view, ResourceIdsB2.fragment_email_login);
  }
}
