/*
 * Abstract data-binding base for the alert-list fragment layout
 * (LayoutIds.via_alert_list_fragment). It keeps final references to eleven views from that layout
 * and three protected binding variables: the fragment, its listener and the view model. The
 * variables are set only through abstract setters that a concrete subclass implements along with
 * the rebinding logic. The static inflate and bind factories pass to ViewDataBinding's
 * inflateInternal or bind with the layout id and return the binding created for that layout.
 * Overloads without a component argument use DataBindingUtil's default component.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brisano.BelbeViaAlertViewModel;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textview.ViaTextView;

public abstract class BrisaNoListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final CalloutView calloutView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat filterLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView alertList;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViaTextView emptyText;

  /**
   * Protected so the generated subclass can read the current variables directly during binding and
   * click handling.
   */
  protected BrisaNoListFragment mFragment;

  protected BrisaNoListFragment.BrisaNoListListener mListener;

  protected BelbeViaAlertViewModel mViewModel;

  /**
   * The subclass passes the views already resolved from the layout, plus _localFieldCount, which
   * tells ViewDataBinding how many observable fields it may register; the concrete binding passes
   * 2, one for each LiveData it watches.
   */
  protected BrisaNoListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, ViaButton actionButton, CalloutView calloutView,
      RelativeLayout contentLayout, LinearLayoutCompat filterLayout, LinearLayout emptyLayout,
      RecyclerView alertList, RelativeLayout loadingLayout, View divider,
      SwipeRefreshLayout refreshLayout, ViaTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.actionButton = actionButton;
    this.calloutView = calloutView;
    this.contentLayout = contentLayout;
    this.filterLayout = filterLayout;
    this.emptyLayout = emptyLayout;
    this.alertList = alertList;
    this.loadingLayout = loadingLayout;
    this.divider = divider;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
  }

  /**
   * Null is allowed for every variable setter; the subclass treats a null listener or view model
   * as "do nothing" rather than failing.
   */
  public abstract void setFragment(@Nullable BrisaNoListFragment fragment);

  public abstract void setListener(@Nullable BrisaNoListFragment.BrisaNoListListener listener);

  public abstract void setViewModel(@Nullable BelbeViaAlertViewModel viewModel);

  @NonNull
  public static BrisaNoListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the component overload, using the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrisaNoListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root;
    // otherwise root only supplies layout parameters.
    return ViewDataBinding.<BrisaNoListFragmentBinding>inflateInternal(inflater, LayoutIds.via_alert_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BrisaNoListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrisaNoListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<BrisaNoListFragmentBinding>inflateInternal(inflater, LayoutIds.via_alert_list_fragment, null, false, component);
  }

  public static BrisaNoListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BrisaNoListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited static bind returns a general ViewDataBinding for
    // the given layout id.
    return (BrisaNoListFragmentBinding)bind(component, view, LayoutIds.via_alert_list_fragment);
  }
}
