/*
 * Wraps a layout with a ConstraintLayout root that holds a ViaButton, a ProgressBar and a
 * TextView, and exposes them as final typed fields. inflate builds the view tree and calls bind.
 * bind finds the three children by id in the order actionButton, progressBar, messageText, and
 * stops at the first one it cannot find. It then throws a NullPointerException naming that id
 * instead of returning a partly filled holder.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

public final class ViewLoadingStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  private ViewLoadingStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton actionButton, @NonNull ProgressBar progressBar,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the returned view is the layout root that bind
    // expects; when attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(LayoutResources.view_loading_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Before each break, id is assigned the id being looked up. For example, if progressBar is
      // missing, id holds loading_progress_bar when the code below runs.
      id = ResourceIds.loading_action_button;
      ViaButton actionButton = (ViaButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.loading_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.loading_message_text;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type throws
      // ClassCastException even when all children are present.
      return new ViewLoadingStatusBinding((ConstraintLayout) rootView, actionButton, progressBar,
          messageText);
    }
    // Converts the numeric id into its resource name so that the message states which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
