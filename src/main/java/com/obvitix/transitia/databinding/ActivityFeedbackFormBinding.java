/*
 * Declares the data-binding view for the feedback form: eleven widgets plus two bindable values, a
 * FeedbackViewModel and a submit-enabled flag. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, and both bind overloads go through
 * ViewDataBinding's own bind, so the concrete instance is whatever that runtime builds for the
 * layout. The setters are abstract and left to a subclass, and getSubmitEnabled reads back
 * mSubmitEnabled.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.LayoutResources;

import app.transit.viewmodel.FeedbackViewModel;

public abstract class ActivityFeedbackFormBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText edittextDetails;

  @NonNull
  public final EditText edittextLicense;

  @NonNull
  public final EditText edittextName;

  @NonNull
  public final EditText edittextRoute;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected so that an implementing subclass can hold the current view model; setViewModel's
   * signature allows null.
   */
  protected FeedbackViewModel mViewModel;

  /**
   * Starts false as a Java boolean field; getSubmitEnabled returns its current value.
   */
  protected boolean mSubmitEnabled;

  /**
   * The widget references are only stored here; the superclass receives the binding component, the
   * root and the field count.
   */
  protected ActivityFeedbackFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, EditText edittextDetails, EditText edittextLicense, EditText edittextName,
      EditText edittextRoute, TextView titleText, TextView labelText, TextView hintText,
      TextView errorText, TextView counterText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.edittextDetails = edittextDetails;
    this.edittextLicense = edittextLicense;
    this.edittextName = edittextName;
    this.edittextRoute = edittextRoute;
    this.titleText = titleText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.counterText = counterText;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

  public abstract void setSubmitEnabled(boolean submitEnabled);

  @NonNull
  public static ActivityFeedbackFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default component from DataBindingUtil, which is null when none was
    // registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The overload with an explicit component; the layout id ties inflation to
    // activity_feedback_form, so the runtime produces a binding for that layout.
    return ViewDataBinding.<ActivityFeedbackFormBinding>inflateInternal(inflater, LayoutResources.activity_feedback_form, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackFormBinding>inflateInternal(inflater, LayoutResources.activity_feedback_form, null, false, component);
  }

  public static ActivityFeedbackFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFeedbackFormBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind, keyed by this layout's id, and casts the result
    // to this type.
    return (ActivityFeedbackFormBinding)bind(component, view, LayoutResources.activity_feedback_form);
  }

  public boolean getSubmitEnabled() {
    return mSubmitEnabled;
  }
}
