/*
 * Gathers the user member screen's root and seventeen child views into one object whose public
 * final fields stand in for repeated findViewById calls. inflate turns
 * LayoutResources.fragment_user_member into a view tree, adds it to a parent only when asked, and
 * hands it to bind. bind looks up the seventeen children by id in a fixed order, stops at the
 * first one not found, and otherwise casts the root to LinearLayout and builds the binding. The
 * fields are assigned once in the constructor, so a binding stays tied to the tree it was built
 * from.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.LoginStatusView;
import com.obvitix.transitia.view.set.ZalnoLixStatusView;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.callout.CalloutView;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentUserMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ViaButton button1;

  @NonNull
  public final ViaButton button2;

  @NonNull
  public final CalloutView calloutView;

  @NonNull
  public final ImageButton imageButton1;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageButton imageButton3;

  @NonNull
  public final ImageButton imageButton4;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ViaTextView textView1;

  @NonNull
  public final ViaTextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LoginStatusView loginStatusView;

  @NonNull
  public final ZalnoLixStatusView fanStatusView;

  /**
   * Private; bind is the only caller and passes each view only after its lookup returned non-null,
   * which is what backs the NonNull annotations on the fields.
   */
  private FragmentUserMemberBinding(@NonNull LinearLayout root, @NonNull ViaButton button1,
      @NonNull ViaButton button2, @NonNull CalloutView calloutView,
      @NonNull ImageButton imageButton1, @NonNull ImageButton imageButton2,
      @NonNull ImageButton imageButton3, @NonNull ImageButton imageButton4,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull ViaTextView textView1,
      @NonNull ViaTextView textView2, @NonNull Toolbar toolbar,
      @NonNull LoginStatusView loginStatusView, @NonNull ZalnoLixStatusView fanStatusView) {
    this.root = root;
    this.button1 = button1;
    this.button2 = button2;
    this.calloutView = calloutView;
    this.imageButton1 = imageButton1;
    this.imageButton2 = imageButton2;
    this.imageButton3 = imageButton3;
    this.imageButton4 = imageButton4;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.loginStatusView = loginStatusView;
    this.fanStatusView = fanStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUserMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not added to any view group and gets
    // no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked, so parent only supplies layout params;
    // the manual addView below does the attaching. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(LayoutResources.fragment_user_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserMemberBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in `id` for the error message.
    int id;
    // Labelled block: every break jumps past the return to the reporting code after the block,
    // with id still set to the lookup that failed. For example, if member_callout is absent, id
    // holds member_callout when the break runs, and member_image_button_first and every later id
    // are never searched.
    missingId: {
      id = ResourceIds.member_button;
      // findChildViewById is generic, so its result is cast to ViaButton on assignment; a view
      // with this id but another class throws ClassCastException instead of reaching the null
      // check.
      ViaButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // button2 comes from action_button, the same id the profile binding reads into its button4,
      // so both layouts need a view under that id.
      id = ResourceIds.action_button;
      ViaButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = ResourceIds.member_callout;
      CalloutView calloutView = ViewBindings.findChildViewById(rootView, id);
      if (calloutView == null) {
        break missingId;
      }

      id = ResourceIds.member_image_button_first;
      ImageButton imageButton1 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton1 == null) {
        break missingId;
      }

      id = ResourceIds.member_image_button_second;
      ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = ResourceIds.member_image_button_third;
      ImageButton imageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = ResourceIds.member_image_button_fourth;
      ImageButton imageButton4 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton4 == null) {
        break missingId;
      }

      id = ResourceIds.member_layout_first;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = ResourceIds.member_layout_second;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = ResourceIds.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ResourceIds.member_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // textView1 is filled from header_text, not from a member_ id, so the field number does not
      // follow the id name.
      id = ResourceIds.header_text;
      ViaTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds.member_text;
      ViaTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.login_status_view;
      LoginStatusView loginStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusView == null) {
        break missingId;
      }

      // Looked up under fan_status_view; the profile binding uses user_fan_status_view and a
      // different view class for its fanStatusView field.
      id = ResourceIds.fan_status_view;
      ZalnoLixStatusView fanStatusView = ViewBindings.findChildViewById(rootView, id);
      if (fanStatusView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all seventeen lookups, so an absent child is reported
      // before a wrong root type would be.
      return new FragmentUserMemberBinding((LinearLayout) rootView, button1, button2, calloutView,
          imageButton1, imageButton2, imageButton3, imageButton4, layout1, layout2,
          progressIndicator, recyclerView, shimmerLayout, textView1, textView2, toolbar,
          loginStatusView, fanStatusView);
    }
    // getResourceName turns the failing id back into its full resource name for the message; the
    // error is thrown as NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
