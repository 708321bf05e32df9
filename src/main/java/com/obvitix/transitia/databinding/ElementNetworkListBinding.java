/*
 * Binds a network list element whose root is a RelativeLayout and keeps typed references to twenty
 * descendant views: four icons, five linear rows, a panel, a ShimmerFrameLayout, a SimpleSwitch, a
 * ViaTextView title, four labels and three dividers. inflate builds the tree from
 * ResourceIdsB2.element_network_list and passes its root to bind. bind looks up each id from
 * ResourceIds in turn and calls the private constructor only when all twenty are present.
 * Otherwise it throws with the name of the first absent id, so no instance has a null field.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.SimpleSwitch;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ElementNetworkListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  /**
   * Typed as AppCompatImageView, unlike the other three icons, so the view under fourth_icon must
   * be that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView fourthIcon;

  /**
   * Filled from the view with id content_layout, which ElementAnnouncementNewBinding binds as a
   * ConstraintLayout; each binding casts according to its own layout.
   */
  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final LinearLayout fifthRow;

  /**
   * A ShimmerFrameLayout from the Facebook shimmer library, stored like every other view; nothing
   * here starts or stops its animation.
   */
  @NonNull
  public final ShimmerFrameLayout loadingShimmer;

  @NonNull
  public final SimpleSwitch toggleSwitch;

  /**
   * Filled from the header_text id, not title_text.
   */
  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  /**
   * Arguments are positional, and several share a type (five LinearLayouts, four TextViews, three
   * Views), so swapping two of them still compiles but binds fields to the wrong views.
   */
  private ElementNetworkListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull AppCompatImageView fourthIcon, @NonNull LinearLayout firstRow,
      @NonNull RelativeLayout panel, @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow,
      @NonNull LinearLayout fourthRow, @NonNull LinearLayout fifthRow,
      @NonNull ShimmerFrameLayout loadingShimmer, @NonNull SimpleSwitch toggleSwitch,
      @NonNull ViaTextView titleText, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel, @NonNull TextView fourthLabel, @NonNull View firstDivider,
      @NonNull View secondDivider, @NonNull View thirdDivider) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.firstRow = firstRow;
    this.panel = panel;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.loadingShimmer = loadingShimmer;
    this.toggleSwitch = toggleSwitch;
    this.titleText = titleText;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementNetworkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementNetworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent only supplies layout
    // params.
    View root = inflater.inflate(ResourceIdsB2.element_network_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root is attached before bind
      // searches its subtree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementNetworkListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Twenty lookups run in this order; with both panel and fourth_label missing, the exception
      // names panel because it comes first.
      id = ResourceIds.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.fourth_icon;
      AppCompatImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      // The id used is content_layout, matching the firstRow field note above, rather than an id
      // named after the row.
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ResourceIds.panel;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = ResourceIds.second_row;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ResourceIds.third_row;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ResourceIds.fourth_row;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = ResourceIds.fifth_row;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = ResourceIds.loading_shimmer;
      ShimmerFrameLayout loadingShimmer = ViewBindings.findChildViewById(rootView, id);
      if (loadingShimmer == null) {
        break missingId;
      }

      id = ResourceIds.toggle_switch;
      // The declared SimpleSwitch type turns a view of another class under toggle_switch into a
      // ClassCastException rather than a missing-view error.
      SimpleSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ResourceIds.header_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ResourceIds.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ResourceIds.first_divider;
      // The three dividers are declared as plain View, so any view class is accepted for them.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ResourceIds.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ResourceIds.third_divider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ElementNetworkListBinding((RelativeLayout) rootView, firstIcon, secondIcon,
          thirdIcon, fourthIcon, firstRow, panel, secondRow, thirdRow, fourthRow, fifthRow,
          loadingShimmer, toggleSwitch, titleText, firstLabel, secondLabel, thirdLabel, fourthLabel,
          firstDivider, secondDivider, thirdDivider);
    }
    // getResourceName gives the full name of the id left over from the last lookup that ran, which
    // is the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
