/*
 * Binds the tutorial main screen's inflated views (an action button, a tab layout, a title text
 * and a pager under a FrameLayout root) into one object with typed final fields. inflate turns the
 * layout resource into a view tree and passes its root to bind. bind resolves each child by id in
 * a fixed order and throws on the first one that is absent. Because the constructor is private,
 * instances come only from these factories.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.utility.tabview.FontAwareTabLayout;

import io.belbevia.viaui.view.button.ViaButton;

public final class FragmentBrisaNoTutorialMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  /**
   * Same object as the root: bind casts the root view into this field rather than looking it up by
   * id.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FontAwareTabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 pager;

  private FragmentBrisaNoTutorialMainBinding(@NonNull FrameLayout rootView,
      @NonNull ViaButton actionButton, @NonNull FrameLayout container,
      @NonNull FontAwareTabLayout tabLayout, @NonNull TextView titleText,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.container = container;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrisaNoTutorialMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and the caller must add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrisaNoTutorialMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params. Attaching happens below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutResources.fragment_via_alert_tutorial_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrisaNoTutorialMainBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = ResourceIds.action_button;
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException before tab_layout
      // is even checked.
      FrameLayout container = (FrameLayout) rootView;

      id = ResourceIds.tab_layout;
      FontAwareTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.tutorial_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.view_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentBrisaNoTutorialMainBinding((FrameLayout) rootView, actionButton,
          container, tabLayout, titleText, pager);
    }
    // For example, if action_button and tab_layout are found but tutorial_title_text is not, id
    // holds tutorial_title_text. The message then names that resource, and view_pager is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
