/*
 * Declares the data-binding contract for the item_hidden_network_header layout: a TextView
 * nameView, a RelativeLayout field named root, and a System variable set through setSystem. Every
 * inflate and bind overload routes into ViewDataBinding with that layout id. The overloads without
 * a component argument supply DataBindingUtil's default component. ItemLanneRixHeaderBindingImpl
 * fills these fields and turns setSystem into a rebind of the name text.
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

import com.obvitix.transitia.ResourceIdsB2;

public abstract class ItemLanneRixHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameView;

  /**
   * In the implementation this is filled from the layout_header view, a separate bindings slot
   * from the outer view that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Last value passed to setSystem; it is read during executeBindings and may be null.
   */
  protected com.obvitix.transitia.model.object.system.System mSystem;

  protected ItemLanneRixHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout root, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.nameView = nameView;
  }

  public abstract void setSystem(com.obvitix.transitia.model.object.system.System system);

  @NonNull
  public static ItemLanneRixHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLanneRixHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemLanneRixHeaderBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsB2.item_hidden_network_header, null, false, component);
  }

  @NonNull
  public static ItemLanneRixHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLanneRixHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemLanneRixHeaderBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsB2.item_hidden_network_header, root, attachToRoot, component);
  }

  public static ItemLanneRixHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemLanneRixHeaderBinding bind(View view, Object component) {
    // Delegates to the data-binding mapper with this layout id, which picks the implementation
    // class to create for the view.
    return (ItemLanneRixHeaderBinding) ViewDataBinding.bind(component, view,
        ResourceIdsB2.item_hidden_network_header);
  }
}
