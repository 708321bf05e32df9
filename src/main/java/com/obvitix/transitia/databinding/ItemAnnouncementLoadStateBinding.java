/*
 * Holds the views of the item_announcement_load_state layout: a FrameLayout root with a retry
 * button, an error layout and a progress bar. inflate builds the view tree and hands it to bind.
 * bind looks up each child by ID and throws if any is absent, so a binding is built only when all
 * three views exist.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;

public final class ItemAnnouncementLoadStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViaButton retryButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ProgressBar progressBar;

  private ItemAnnouncementLoadStateBinding(@NonNull FrameLayout rootView,
      @NonNull ViaButton retryButton, @NonNull LinearLayout errorLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.errorLayout = errorLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnnouncementLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnnouncementLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater compute layout params from parent
    // without adding the view. The addView call below does the attaching.
    View root = inflater.inflate(ResourceIdsB2.item_announcement_load_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnnouncementLoadStateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a jump. Each failed lookup records its ID and breaks out to the
    // error path, so reaching the return means every lookup succeeded.
    missingId: {
      ViaButton retryButton = ViewBindings.findChildViewById(rootView, ResourceIds.retry_button);
      if (retryButton == null) {
        id = ResourceIds.retry_button;
        break missingId;
      }

      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, ResourceIds.error_layout);
      if (errorLayout == null) {
        id = ResourceIds.error_layout;
        break missingId;
      }

      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, ResourceIds.progress_bar);
      if (progressBar == null) {
        id = ResourceIds.progress_bar;
        break missingId;
      }

      return new ItemAnnouncementLoadStateBinding((FrameLayout) rootView, retryButton, errorLayout,
          progressBar);
    }
    // Turns the recorded ID into its resource name so the exception says which view is missing.
    // Lookups stop at the first gap, so only one name is reported even if several views are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
