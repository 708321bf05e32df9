/*
 * Binds the help center content layout, whose root is a CoordinatorLayout, to eight required child
 * views: three buttons, a scroll view, two linear layouts, a plain TextView and a toolbar. inflate
 * builds the view tree and passes it to bind, which checks the IDs in a fixed order. bind builds
 * the binding only if every view is found and otherwise throws a NullPointerException with the
 * first missing resource name.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentHelpCenterContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViaButton thirdButton;

  /**
   * Private and called only from bind, after all eight views have been checked for null.
   */
  private FragmentHelpCenterContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView textView,
      @NonNull ViaButton thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.textView = textView;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpCenterContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpCenterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attaching stays off, so root is the inflated
    // view rather than the parent. A non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(LayoutResources.fragmentHelpCenterContent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from the three buttons through to the toolbar. A null result stops the sequence
   * with id left at the failing ID; if the scroll view is missing, for example, the message names
   * helpCenterScrollView, and the linear layouts, text view and toolbar are never looked up.
   */
  @NonNull
  public static FragmentHelpCenterContentBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.helpCenterFirstButton;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.helpCenterSecondButton;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.helpCenterThirdButton;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.helpCenterScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.helpCenterFirstLinearLayout;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.helpCenterSecondLinearLayout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = ResourceIds.helpCenterTextView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The toolbar uses an unprefixed shared ID, but the search covers only rootView's tree, so
      // it finds this layout's toolbar.
      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // thirdButton is looked up third but passed last, matching the constructor's parameter
      // order. The cast requires a CoordinatorLayout root.
      return new FragmentHelpCenterContentBinding((CoordinatorLayout) rootView, firstButton,
          secondButton, firstLinearLayout, secondLinearLayout, scrollView, toolbar, textView,
          thirdButton);
    }
    // getResourceName gives the full resource name of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
