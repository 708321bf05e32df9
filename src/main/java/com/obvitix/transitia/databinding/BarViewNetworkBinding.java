/*
 * Binds the network bar layout: a RelativeLayout root holding a close button, an icon, left and
 * right LinearLayouts, a ShimmerFrameLayout, four text views and two divider views. The inflate
 * overloads create the view and pass it to bind, which searches below the root for each required
 * child in a fixed order inside a labeled block. The first null result breaks out with that id
 * still stored, and the code after the block throws with the id's resource name. A binding is
 * returned only when all eleven child lookups succeed.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class BarViewNetworkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout leftLayout;

  /**
   * Same object as rootView, obtained by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * ShimmerFrameLayout comes from the Facebook Shimmer library; the view under shimmerLayout must
   * be of that class.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Typed as plain View, so any view class under v_divider_1 and v_divider_2 is accepted.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  private BarViewNetworkBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView iconImage,
      @NonNull LinearLayout leftLayout, @NonNull RelativeLayout rootContainer,
      @NonNull LinearLayout rightLayout, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull View firstDivider, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iconImage = iconImage;
    this.leftLayout = leftLayout;
    this.rootContainer = rootContainer;
    this.rightLayout = rightLayout;
    this.shimmerLayout = shimmerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarViewNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarViewNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(ResourceIdsB2.bar_view_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the RelativeLayout root of this layout; a different root class fails at
   * the cast partway through the lookups.
   */
  @NonNull
  public static BarViewNetworkBinding bind(@NonNull View rootView) {
    // After a break this holds the id that was not found.
    int id;
    missingId: {
      // Each id is stored before its search; if several views are missing, the earliest in this
      // order is reported.
      id = ResourceIds.closeButton;
      // The lookup result is cast to the declared type on assignment, so a wrong view class throws
      // ClassCastException instead of counting as missing.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The field is named iconImage, but the view is found under network_icon_image.
      id = ResourceIds.network_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      // The cast sits between the layout lookups, so a root of the wrong class throws only after
      // closeButton, iconImage and leftLayout were found.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = ResourceIds.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ResourceIds.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The four text fields map to network_first_text through network_fourth_text in order.
      id = ResourceIds.network_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.network_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.network_third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.network_fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The dividers are searched last, so a missing divider is reported only when all text views
      // exist.
      id = ResourceIds.v_divider_1;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ResourceIds.v_divider_2;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so all fields are non-null.
      return new BarViewNetworkBinding((RelativeLayout) rootView, closeButton, iconImage,
          leftLayout, rootContainer, rightLayout, shimmerLayout, firstText, secondText, thirdText,
          fourthText, firstDivider, secondDivider);
    }
    // Example: if everything up to network_third_text is found but network_fourth_text is missing,
    // id still holds ResourceIds.network_fourth_text when the block is left, and its resource name
    // ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
