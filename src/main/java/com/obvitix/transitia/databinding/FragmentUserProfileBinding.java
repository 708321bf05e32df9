/*
 * Binds the user profile layout: inflate builds LayoutResources.fragment_user_profile and passes
 * the tree to bind, which finds 35 children by id and returns them, plus the root, as public final
 * fields of one object. Lookups run in a fixed order and the first miss ends the search with a
 * NullPointerException naming that id, so a binding exists only when every view is present. The
 * root has to be a CoordinatorLayout and is cast twice, once in the middle of the lookups to fill
 * container and again at the end to fill root, so container and root always refer to the same
 * view.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.UserZalnoLixStatusView;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentUserProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The three Barrier and two Group fields are ConstraintLayout helpers found in the tree like any
   * other child, so they need ids in the layout too.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final ViaButton button1;

  @NonNull
  public final ViaButton button2;

  @NonNull
  public final ViaButton button3;

  /**
   * Filled from action_button rather than a profile_button id; button5 to button8 take
   * profile_button_fourth to profile_button_seventh, so from here the field number runs one ahead
   * of the id ordinal.
   */
  @NonNull
  public final ViaButton button4;

  @NonNull
  public final ViaButton button5;

  @NonNull
  public final ViaButton button6;

  @NonNull
  public final ViaButton button7;

  @NonNull
  public final ViaButton button8;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Not looked up: bind sets it by casting the root view, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ViaTextView textView1;

  @NonNull
  public final ViaTextView textView2;

  /**
   * Filled from header_text; textView4 to textView12 take profile_text_third to
   * profile_text_eleventh, one ahead of the id ordinal, so renaming ids means checking this
   * offset.
   */
  @NonNull
  public final ViaTextView textView3;

  @NonNull
  public final ViaTextView textView4;

  @NonNull
  public final ViaTextView textView5;

  @NonNull
  public final ViaTextView textView6;

  @NonNull
  public final ViaTextView textView7;

  @NonNull
  public final ViaTextView textView8;

  @NonNull
  public final ViaTextView textView9;

  @NonNull
  public final ViaTextView textView10;

  @NonNull
  public final ViaTextView textView11;

  @NonNull
  public final ViaTextView textView12;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Looked up under user_fan_status_view, not the fan_status_view id the member binding uses.
   */
  @NonNull
  public final UserZalnoLixStatusView fanStatusView;

  /**
   * Private; bind is its only caller and passes container and root as the same cast object, after
   * all 35 lookups succeeded.
   */
  private FragmentUserProfileBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrier1, @NonNull Barrier barrier2,
      @NonNull Barrier barrier3, @NonNull ViaButton button1, @NonNull ViaButton button2,
      @NonNull ViaButton button3, @NonNull ViaButton button4, @NonNull ViaButton button5,
      @NonNull ViaButton button6, @NonNull ViaButton button7, @NonNull ViaButton button8,
      @NonNull MaterialCardView cardView, @NonNull CoordinatorLayout container,
      @NonNull Group group1, @NonNull Group group2, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull ViaTextView textView1,
      @NonNull ViaTextView textView2, @NonNull ViaTextView textView3, @NonNull ViaTextView textView4,
      @NonNull ViaTextView textView5, @NonNull ViaTextView textView6, @NonNull ViaTextView textView7,
      @NonNull ViaTextView textView8, @NonNull ViaTextView textView9,
      @NonNull ViaTextView textView10, @NonNull ViaTextView textView11,
      @NonNull ViaTextView textView12, @NonNull Toolbar toolbar, @NonNull View view1,
      @NonNull View view2, @NonNull UserZalnoLixStatusView fanStatusView) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.cardView = cardView;
    this.container = container;
    this.group1 = group1;
    this.group2 = group2;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.progressIndicator = progressIndicator;
    this.shimmerLayout = shimmerLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.toolbar = toolbar;
    this.view1 = view1;
    this.view2 = view2;
    this.fanStatusView = fanStatusView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root already typed as CoordinatorLayout, so callers need no cast; it is the same
    // instance as container.
    return root;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching is the addView below,
    // done only on request. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(LayoutResources.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in `id` for the error message.
    int id;
    // Labelled block: each break jumps past the return to the reporting code, with id left on the
    // failed lookup. For example, if profile_barrier_second is absent, id holds it when the break
    // runs and the remaining 32 lookups, from profile_barrier_third to user_fan_status_view, are
    // skipped.
    missingId: {
      id = ResourceIds.app_bar_layout;
      // findChildViewById is generic, so the result is cast to AppBarLayout on assignment; a view
      // with this id but another class throws ClassCastException before the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds.profile_barrier_first;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = ResourceIds.profile_barrier_second;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = ResourceIds.profile_barrier_third;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_first;
      ViaButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_second;
      ViaButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_third;
      ViaButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // action_button is shared with the member layout, where it fills button2; here it lands in
      // button4 between profile_button_third and profile_button_fourth.
      id = ResourceIds.action_button;
      ViaButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_fourth;
      ViaButton button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_fifth;
      ViaButton button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_sixth;
      ViaButton button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = ResourceIds.profile_button_seventh;
      ViaButton button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = ResourceIds.profile_card;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // This cast runs mid-chain: a root that is not a CoordinatorLayout passes the first thirteen
      // lookups and then throws ClassCastException here, before profile_group_first is searched.
      // If one of those thirteen views is absent, the NullPointerException for it comes first.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = ResourceIds.profile_group_first;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = ResourceIds.profile_group_second;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = ResourceIds.profile_layout_first;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = ResourceIds.profile_layout_second;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = ResourceIds.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ResourceIds.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_first;
      ViaTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_second;
      ViaTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // header_text, like toolbar, progress_indicator and shimmer_layout, is an id the member
      // layout also uses, so each layout needs its own view under it.
      id = ResourceIds.header_text;
      ViaTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_third;
      ViaTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_fourth;
      ViaTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_fifth;
      ViaTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_sixth;
      ViaTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_seventh;
      ViaTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_eighth;
      ViaTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_ninth;
      ViaTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_tenth;
      ViaTextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = ResourceIds.profile_text_eleventh;
      ViaTextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // view1 and view2 are plain View, so any view class under these ids passes the assignment;
      // only a null result stops the chain.
      id = ResourceIds.profile_view_first;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = ResourceIds.profile_view_second;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Last lookup; construction happens only once this one is found as well.
      id = ResourceIds.user_fan_status_view;
      UserZalnoLixStatusView fanStatusView = ViewBindings.findChildViewById(rootView, id);
      if (fanStatusView == null) {
        break missingId;
      }

      // rootView is cast again for root; the object is the one already cast for container, so this
      // cast always succeeds when reached.
      return new FragmentUserProfileBinding((CoordinatorLayout) rootView, appBarLayout, barrier1,
          barrier2, barrier3, button1, button2, button3, button4, button5, button6, button7,
          button8, cardView, container, group1, group2, layout1, layout2, progressIndicator,
          shimmerLayout, textView1, textView2, textView3, textView4, textView5, textView6, textView7,
          textView8, textView9, textView10, textView11, textView12, toolbar, view1, view2,
          fanStatusView);
    }
    // getResourceName maps the failing id back to its resource name for the message; the failure
    // is reported as NullPointerException though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
