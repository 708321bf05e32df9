/*
 * Declares the data-binding contract for the footer row built from the item_hidden_network_footer
 * layout. It exposes its container and label. The static inflate and bind methods pass through to
 * ViewDataBinding with that layout ID, using DataBindingUtil's default component unless one is
 * given.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.LayoutResources;

public abstract class ItemLanneRixFooterBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;

  protected ItemLanneRixFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout container, TextView label) {
    // A footer binding adds only these two view references to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.label = label;
  }

  @NonNull
  public static ItemLanneRixFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched on each call and passed to the overload that takes a
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanneRixFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_hidden_network_footer into the given root and attaches it only
    // when attachToRoot is true.
    return ViewDataBinding.<ItemLanneRixFooterBinding>inflateInternal(inflater, LayoutResources.item_hidden_network_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLanneRixFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanneRixFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attaching, the inflated footer carries no parent layout params.
    return ViewDataBinding.<ItemLanneRixFooterBinding>inflateInternal(inflater, LayoutResources.item_hidden_network_footer, null, false, component);
  }

  public static ItemLanneRixFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemLanneRixFooterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, which requires the view to have been inflated from
    // item_hidden_network_footer.
    return (ItemLanneRixFooterBinding)bind(component, view, LayoutResources.item_hidden_network_footer);
  }
}
