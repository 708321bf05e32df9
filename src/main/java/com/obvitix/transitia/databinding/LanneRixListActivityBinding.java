/*
 * Abstract binding for the hidden_network_list_activity layout. It exposes the app bar, callout,
 * coordinator, footer, list, title text and toolbar, plus two variables: the activity and a
 * LanneRixViewModel. The static inflate and bind methods delegate to ViewDataBinding with the
 * default or a given binding component. Because the class is abstract, the instance they return is
 * a subclass that implements the two setters and wires the variables into the views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LanneRixListActivity;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textview.ViaTextView;

import app.transit.viewmodel.LanneRixViewModel;

public abstract class LanneRixListActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CalloutView calloutView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Set only through a subclass's setActivity and read back by getActivity.
   */
  protected LanneRixListActivity activity;

  /**
   * The view model whose data drives the views. It is stored by the subclass's setViewModel.
   */
  protected LanneRixViewModel viewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * are the views it has already located in the inflated tree.
   */
  protected LanneRixListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CalloutView calloutView, CoordinatorLayout coordinatorLayout,
      LinearLayout footerLayout, RecyclerView recyclerView, ViaTextView titleText,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.calloutView = calloutView;
    this.coordinatorLayout = coordinatorLayout;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  public abstract void setActivity(@Nullable LanneRixListActivity activity);

  @Nullable
  public LanneRixListActivity getActivity() {
    return activity;
  }

  @Nullable
  public LanneRixViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable LanneRixViewModel viewModel);

  @NonNull
  public static LanneRixListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the process-wide default binding component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LanneRixListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LanneRixListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and maps it to a binding in one step. root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<LanneRixListActivityBinding>inflateInternal(inflater, ResourceIdsB2.hidden_network_list_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LanneRixListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LanneRixListActivityBinding>inflateInternal(inflater, ResourceIdsB2.hidden_network_list_activity, null, false, component);
  }

  public static LanneRixListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LanneRixListActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of this layout, since ViewDataBinding.bind resolves the
    // binding from the given layout ID.
    return (LanneRixListActivityBinding)ViewDataBinding.bind(component, view, ResourceIdsB2.hidden_network_list_activity);
  }
}
