/*
 * Binds the system search screen's LinearLayout tree to its back button, search button, search
 * bar, tab layout, results title and ViewPager2. Both inflate overloads build the tree from
 * LayoutResources.activity_system_search and pass it to bind. bind resolves the six children by id
 * in order and throws a NullPointerException naming the first that is absent. The root itself is
 * cast and stored as both rootView and contentLayout.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.utility.tabview.FontAwareTabLayout;

import io.belbevia.viaui.view.button.ViaButton;

public final class ActivitySystemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final ViaButton searchButton;

  @NonNull
  public final FontAwareTabLayout tabLayout;

  @NonNull
  public final TextView resultsTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order (searchButton before searchBar, contentLayout before tabLayout) differs
   * from the field order, and bind passes its arguments in this signature's order.
   */
  private ActivitySystemSearchBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageButton backButton, @NonNull final ViaButton searchButton,
      @NonNull final ConstraintLayout searchBar, @NonNull final LinearLayout contentLayout,
      @NonNull final FontAwareTabLayout tabLayout, @NonNull final TextView resultsTitle,
      @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchButton = searchButton;
    this.searchBar = searchBar;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.resultsTitle = resultsTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemSearchBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches; addView does so on request, and a null parent with a true flag
    // throws there.
    final View root = inflater.inflate(LayoutResources.activity_system_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemSearchBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is set before each search, breaking out carries the failing id. Example: if
    // back_button, search_button and search_bar are found but tab_layout is not, the block exits
    // with id equal to ResourceIds.tab_layout, and results_title and view_pager are never
    // searched.
    missingId: {
      // back_button is also the id the route-map binding looks up for its back button.
      id = ResourceIds.back_button;
      final ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.search_button;
      final ViaButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = ResourceIds.search_bar;
      final ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // This cast runs only after the first three lookups succeed; a root of another type then
      // throws ClassCastException rather than the missing-view exception.
      final LinearLayout contentLayout = (LinearLayout) rootView;

      id = ResourceIds.tab_layout;
      final FontAwareTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.results_title;
      final TextView resultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultsTitle == null) {
        break missingId;
      }

      id = ResourceIds.view_pager;
      final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySystemSearchBinding((LinearLayout) rootView, backButton, searchButton,
          searchBar, contentLayout, tabLayout, resultsTitle, viewPager);
    }
    // getResourceName gives the package:type/entry name shown in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
