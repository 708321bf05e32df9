/*
 * Binds the direction screen layout, whose RelativeLayout root contains a tab view, a map view,
 * two lists and several buttons and containers. The inflate overloads create the root and pass it
 * to bind, which resolves nine required children by id and stops at the first one absent, naming
 * it in a NullPointerException. The constructor takes its arguments in lookup order but assigns
 * them to fields declared in alphabetical order, so adding or moving a view means editing the
 * parameters, the assignments and the final constructor call together.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.FromToSLNdLargeTabView;
import com.obvitix.transitia.view.MapInteractionView;
import com.obvitix.transitia.view.recyclerview.DirectionResultRecyclerView;

public final class ViewSetDirectionFragmentBinding implements ViewBinding {
  /**
   * Reachable only through getRoot(); it is the same view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final MapInteractionView mapView;

  /**
   * Two separate lists: this one is a plain RecyclerView, while resultList is a
   * DirectionResultRecyclerView and is the first view bind looks up.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DirectionResultRecyclerView resultList;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final FromToSLNdLargeTabView tabView;

  /**
   * Parameter order follows the lookups, not the fields; swapping the two ImageButton arguments or
   * the two RelativeLayout arguments would still compile but put views in the wrong fields.
   */
  private ViewSetDirectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull DirectionResultRecyclerView resultList, @NonNull FromToSLNdLargeTabView tabView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull MapInteractionView mapView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout containerLayout, @NonNull AppCompatButton actionButton,
      @NonNull LinearLayout footerLayout) {
    this.rootLayout = rootView;
    this.actionButton = actionButton;
    this.containerLayout = containerLayout;
    this.firstButton = firstButton;
    this.footerLayout = footerLayout;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.resultList = resultList;
    this.secondButton = secondButton;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewSetDirectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent is used for layout params, and the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSetDirectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately below so that bind
    // receives the inflated root.
    View root = inflater.inflate(LayoutResources.view_set_direction_fragment, parent, false);
    // When attachToParent is true a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSetDirectionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so whenever resultList is among several missing views the error names it.
      id = ResourceIds.resultList;
      DirectionResultRecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.tabView;
      FromToSLNdLargeTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // The ids are directionFirstButton and directionSecondButton although the fields drop the
      // prefix, so search resources by the id named in the error, not by the field name.
      id = ResourceIds.directionFirstButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.directionSecondButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.mapView;
      MapInteractionView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ViewSetDirectionFragmentBinding((RelativeLayout) rootView, resultList, tabView,
          firstButton, secondButton, mapView, recyclerView, containerLayout, actionButton,
          footerLayout);
    }
    // Reached only through a break, with id holding the last id assigned before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
