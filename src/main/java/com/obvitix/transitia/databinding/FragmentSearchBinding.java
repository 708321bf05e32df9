/*
 * Binds the fragment_search layout, a LinearLayout root holding a back button, a ClearableEditText
 * search field, a content LinearLayout, a ViewPager2 and a FontAwareTabLayout. inflate loads the
 * layout from ResourceIdsB2.fragment_search and passes its root to bind. bind finds the five views
 * by id in order and throws NullPointerException with the resource name of the first one missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.utility.tabview.FontAwareTabLayout;

import io.belbevia.viaui.view.textfield.ClearableEditText;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ClearableEditText searchInput;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * pager and tabLayout are stored as separate references. The binding does not link the tabs to
   * the pages, so the code using it must do that.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FontAwareTabLayout tabLayout;

  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ClearableEditText searchInput, @NonNull LinearLayout contentLayout,
      @NonNull ViewPager2 pager, @NonNull FontAwareTabLayout tabLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchInput = searchInput;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. Example: if only tab_layout is missing, the message names
    // tab_layout's resource after the four earlier views were found.
    missingId: {
      id = ResourceIds.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.search_input;
      ClearableEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ResourceIds.tab_layout;
      FontAwareTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a LinearLayout, and it
      // runs only after all five lookups succeed.
      return new FragmentSearchBinding((LinearLayout) rootView, backButton, searchInput,
          contentLayout, pager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
