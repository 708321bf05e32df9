/*
 * Binds a progress layout made of a RelativeLayout root and one required ProgressBar child.
 * inflate produces the view and hands it to bind, which searches below the root for the progress
 * bar and builds the binding only if it is found. When it is absent, bind turns the failing id
 * into its resource name and throws.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class AppProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, cast from rootView; it and rootView are the same object.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ProgressBar progressBar;

  private AppProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.app_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppProgressBarBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // Assigned before the search so the error path below reports this id when the progress bar
      // is missing.
      id = ResourceIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new AppProgressBarBinding((RelativeLayout) rootView, rootContainer, progressBar);
    }
    // Reached only by breaking out of missingId, so the message names the one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
