/*
 * Binds the layout_connection_warning layout, a banner view and a frame container, onto a parent
 * the caller supplies. inflate adds the layout into that parent and then binds the parent itself,
 * so getRoot returns the caller's view rather than one created here. bind requires both ids and
 * throws, naming the first one that is missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.banner.ViaBannerView;

public final class LayoutConnectionWarningBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViaBannerView bannerView;

  @NonNull
  public final FrameLayout containerLayout;

  private LayoutConnectionWarningBinding(@NonNull View rootView,
      @NonNull ViaBannerView bannerView, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must not be null: the layout is attached to it, and it becomes the root that bind
   * searches.
   */
  @NonNull
  public static LayoutConnectionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutResources.layout_connection_warning, parent);
    // Binding parent means the two ids are searched among all of parent's children, including
    // views it held before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutConnectionWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.connection_warning_banner_view;
      ViaBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = ResourceIds.connection_warning_container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as the root.
      return new LayoutConnectionWarningBinding(rootView, bannerView, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
