/*
 * Binds the main header bar layout: a LinearLayout root holding an action button, a card, two
 * images, three text views, two shadow layouts and two inner LinearLayouts. The inflate overloads
 * create the view and hand it to bind, which searches below the root for each of the eleven
 * children in a fixed order. Each search first records its id, so the first child that comes back
 * null ends the labeled block with that id still stored. The code after the block turns the id
 * into a resource name and throws, so a partly built binding is never returned.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.base.ShapeableShadowLayout;
import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class BarViewMainHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ViaButton, ViaTextView and ShapeableShadowLayout come from a UI library; bind requires the
   * views under these ids to be of exactly those classes or their subclasses.
   */
  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final ViaTextView subtitleText;

  /**
   * Bound from second_icon and distinct from iconImage, which comes from icon_image.
   */
  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ShapeableShadowLayout firstShadowLayout;

  @NonNull
  public final ShapeableShadowLayout secondShadowLayout;

  /**
   * Bound from first_layout; the root is a separate LinearLayout and is not stored as a field
   * other than rootView.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ViaTextView badgeText;

  private BarViewMainHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ViaButton actionButton, @NonNull CardView cardView, @NonNull ImageView iconImage,
      @NonNull ViaTextView titleText, @NonNull ViaTextView subtitleText,
      @NonNull ImageView secondIcon, @NonNull ShapeableShadowLayout firstShadowLayout,
      @NonNull ShapeableShadowLayout secondShadowLayout, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull ViaTextView badgeText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.secondIcon = secondIcon;
    this.firstShadowLayout = firstShadowLayout;
    this.secondShadowLayout = secondShadowLayout;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarViewMainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarViewMainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent supplying only layout parameters; addView runs
    // only when attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.bar_view_main_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the LinearLayout root of this layout; the cast to LinearLayout happens
   * only at construction, after every child lookup has passed.
   */
  @NonNull
  public static BarViewMainHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      // Order matters only for error reporting: if several views are missing, the first one in
      // this sequence is the one named.
      id = ResourceIds.actionButton;
      // The generic lookup result is cast on assignment, so a view of the wrong class under this
      // id throws ClassCastException rather than counting as missing.
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      ViaTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // The two shadow layouts are looked up by separate ids and kept as separate fields even
      // though they share a type.
      id = ResourceIds.firstShadowLayout;
      ShapeableShadowLayout firstShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstShadowLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondShadowLayout;
      ShapeableShadowLayout secondShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondShadowLayout == null) {
        break missingId;
      }

      id = ResourceIds.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // Last required child; once it is found, control leaves the block only through the return
      // below.
      id = ResourceIds.badge_text;
      ViaTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // Every argument here has passed a null check, which backs the NonNull annotations on the
      // fields.
      return new BarViewMainHeaderBinding((LinearLayout) rootView, actionButton, cardView, iconImage,
          titleText, subtitleText, secondIcon, firstShadowLayout, secondShadowLayout, firstLayout,
          secondLayout, badgeText);
    }
    // Example: if actionButton through second_icon are found but firstShadowLayout is missing, the
    // break leaves id as ResourceIds.firstShadowLayout, and its resource name appears in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
