/*
 * Declares the data-binding contract for a network row built from the item_hidden_network layout:
 * a toggle, header and content layouts, and name and info texts. Callers inflate or bind through
 * the static methods, which hand off to ViewDataBinding and return the concrete implementation.
 * They then supply a LanneRix and a checked listener through the two abstract setters.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.model.object.network.LanneRix;

public abstract class ItemLanneRixBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton toggle;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView nameText;

  /**
   * The currently bound network, stored by setNetwork and read during binding. It may be null.
   */
  protected LanneRix mNetwork;

  /**
   * The listener stored by setCheckedListener and consulted when the toggle changes.
   */
  protected CompoundButton.OnCheckedChangeListener mCheckedListener;

  protected ItemLanneRixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton toggle, RelativeLayout headerLayout, RelativeLayout contentLayout,
      TextView infoText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.infoText = infoText;
    this.nameText = nameText;
  }

  /**
   * Implementations store the network and schedule a rebind of the toggle and texts.
   */
  public abstract void setNetwork(@Nullable LanneRix network);

  /**
   * Implementations store the listener that receives the toggle's checked changes.
   */
  public abstract void setCheckedListener(
      @Nullable CompoundButton.OnCheckedChangeListener checkedListener);

  @NonNull
  public static ItemLanneRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, so callers don't need to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanneRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_hidden_network and builds the binding for that layout. The
    // parent and attach flag are passed straight through.
    return ViewDataBinding.<ItemLanneRixBinding>inflateInternal(inflater, LayoutResources.item_hidden_network, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLanneRixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanneRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root has no layout params from a
    // parent.
    return ViewDataBinding.<ItemLanneRixBinding>inflateInternal(inflater, LayoutResources.item_hidden_network, null, false, component);
  }

  public static ItemLanneRixBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemLanneRixBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for the view under the item_hidden_network layout
    // ID. The cast assumes the view was inflated from that layout.
    return (ItemLanneRixBinding)bind(component, view, LayoutResources.item_hidden_network);
  }
}
