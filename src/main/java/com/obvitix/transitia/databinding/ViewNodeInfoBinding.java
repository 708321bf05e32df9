/*
 * Binds the node info views of a merge layout to their host. inflate inflates view_node_info
 * straight into the given parent and then binds that parent, so getRoot returns the host view
 * itself rather than a separate layout root. bind looks up the four children by id in order and
 * throws, naming the first one missing.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.R;

import io.belbevia.viaui.view.button.ViaButton;

/**
 * Holds the node info views (view_node_info, a merge layout inflated into NodeInfoView): title,
 * subtitle, favourite button and loading indicator, all required.
 */
public final class ViewNodeInfoBinding implements ViewBinding {
  /**
   * For this merge layout it is the parent passed to inflate, which also holds the four bound
   * views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final ViaButton favoriteButton;

  @NonNull
  public final ProgressBar loadingProgress;

  private ViewNodeInfoBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView subTitleText, @NonNull ViaButton favoriteButton,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subTitleText = subTitleText;
    this.favoriteButton = favoriteButton;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout: the views are always added to the parent, which is the root.
    inflater.inflate(R.layout.view_node_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNodeInfoBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so a missing view is named in the exception. For example, if
    // node_info_favorite_button is absent, the message carries that name and loadingProgress is
    // never looked up.
    int id;
    missingId: {
      id = R.id.node_info_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.node_info_subtitle;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.node_info_favorite_button;
      ViaButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.node_info_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new ViewNodeInfoBinding(rootView, titleText, subTitleText, favoriteButton,
          loadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
