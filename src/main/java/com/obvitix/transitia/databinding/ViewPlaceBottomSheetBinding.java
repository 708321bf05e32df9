/*
 * Binds the views of the place bottom sheet layout to typed final fields, so callers reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind looks up each required child by id in a fixed order, wraps the footer child in its own
 * nested binding, and builds the instance only when all of them are found. The first missing id
 * stops binding with a NullPointerException naming that resource, and because every field is final
 * a binding stays tied to the view tree it was built from.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belbevia.viaadsdigital.view.PrireNiaView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.MaxWidthHeightLayout;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

/**
 * Implements ViewBinding so code written against that interface can get the root through getRoot()
 * without knowing the concrete layout.
 */
public final class ViewPlaceBottomSheetBinding implements ViewBinding {
  /**
   * Same object as contentLayout: bind casts the root it receives to MaxWidthHeightLayout and
   * passes that one view for both parameters.
   */
  @NonNull
  private final MaxWidthHeightLayout rootLayout;

  @NonNull
  public final ViaButton firstButton;

  @NonNull
  public final ViaButton secondButton;

  @NonNull
  public final ViaButton thirdButton;

  @NonNull
  public final ViaButton fourthButton;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ViaTextView firstText;

  @NonNull
  public final ViaTextView secondText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  /**
   * A nested binding over the footer child view, not a view itself; its fields come from
   * ItemAppHintNetworkFooterGuideBinding.bind.
   */
  @NonNull
  public final ItemAppHintNetworkFooterGuideBinding footerGuide;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  /**
   * Not found by id: bind assigns the root itself here, so this is always the object getRoot()
   * returns.
   */
  @NonNull
  public final MaxWidthHeightLayout contentLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ViaTextView firstLabel;

  @NonNull
  public final ViaTextView secondLabel;

  @NonNull
  public final ViaTextView thirdLabel;

  @NonNull
  public final PrireNiaView adsView;

  /**
   * Private, so instances come only from bind and only after every required view has been found;
   * the arguments are stored exactly as given.
   */
  private ViewPlaceBottomSheetBinding(@NonNull MaxWidthHeightLayout rootView,
      @NonNull ViaButton firstButton, @NonNull ViaButton secondButton,
      @NonNull ViaButton thirdButton, @NonNull ViaButton fourthButton,
      @NonNull ImageView firstImage, @NonNull ViaTextView firstText,
      @NonNull ViaTextView secondText, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ItemAppHintNetworkFooterGuideBinding footerGuide,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull LinearLayout fourthLayout,
      @NonNull MaxWidthHeightLayout contentLayout, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull ViaTextView firstLabel, @NonNull ViaTextView secondLabel,
      @NonNull ViaTextView thirdLabel, @NonNull PrireNiaView adsView) {
    this.rootLayout = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.footerGuide = footerGuide;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.contentLayout = contentLayout;
    this.shimmerLayout = shimmerLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.adsView = adsView;
  }

  @Override
  @NonNull
  public MaxWidthHeightLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewPlaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params and nothing attached, so the caller must
    // add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while the root stays detached; attaching is then done by addView, so bind always
    // receives the layout's own root and never the parent.
    View root = inflater.inflate(LayoutResources.view_place_bottom_sheet, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of the root to MaxWidthHeightLayout comes only after fourteen lookups and the footer
   * binding succeed, so a root of another type throws ClassCastException at that point rather than
   * the missing-view error.
   */
  @NonNull
  public static ViewPlaceBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if firstButton and secondButton resolve but thirdButton does not, id still holds
    // ResourceIds.thirdButton when the break runs, so the message names that resource and none of
    // the later ids are ever checked.
    missingId: {
      id = ResourceIds.firstButton;
      ViaButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.secondButton;
      ViaButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.thirdButton;
      ViaButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.fourthButton;
      ViaButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.firstText;
      ViaTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.secondText;
      ViaTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.thirdImage;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ResourceIds.footerGuide;
      View footerGuide = ViewBindings.findChildViewById(rootView, id);
      if (footerGuide == null) {
        break missingId;
      }
      // The nested bind runs here, before firstLayout and the later lookups, so anything it throws
      // takes precedence over a later missing id in this layout.
      ItemAppHintNetworkFooterGuideBinding binding_footerGuide = ItemAppHintNetworkFooterGuideBinding.bind(footerGuide);

      id = ResourceIds.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ResourceIds.fourthLayout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      // A cast, not a lookup, so id is left unchanged here and this step cannot trigger the
      // missing-view path.
      MaxWidthHeightLayout contentLayout = (MaxWidthHeightLayout) rootView;

      id = ResourceIds.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ResourceIds.firstLabel;
      ViaTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.secondLabel;
      ViaTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.thirdLabel;
      ViaTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ResourceIds.adsView;
      PrireNiaView adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the lookup order
      // above.
      return new ViewPlaceBottomSheetBinding((MaxWidthHeightLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, firstImage, firstText, secondText, secondImage,
          thirdImage, binding_footerGuide, firstLayout, secondLayout, thirdLayout, fourthLayout,
          contentLayout, shimmerLayout, firstLabel, secondLabel, thirdLabel, adsView);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
