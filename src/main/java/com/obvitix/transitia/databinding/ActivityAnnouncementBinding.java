/*
 * View binding for the announcement layout: a ConstraintLayout root holding a toolbar, two
 * guidelines, an image, a scroll view, a relative layout, a progress bar, four text views, a
 * message text and an action button. inflate creates the layout detached, adds it to the parent
 * only when asked, and hands the root to bind. bind looks up each required child by id and builds
 * the immutable holder. If a child is absent, bind stops at the first gap and throws a
 * NullPointerException that names that id, so a layout that drops or renames one of these views
 * fails at bind time rather than on first use of the field.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ActivityAnnouncementBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so callers get the root typed as ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ViaButton actionButton;

  public final Guideline endGuideline;

  public final Guideline startGuideline;

  public final ImageView image;

  public final ScrollView scrollView;

  public final RelativeLayout relativeLayout;

  public final ProgressBar progressBar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView infoText;

  public final TextView detailText;

  public final ViaTextView messageText;

  public final Toolbar toolbar;

  private ActivityAnnouncementBinding(ConstraintLayout rootView,
      ViaButton actionButton, Guideline endGuideline, Guideline startGuideline,
      ImageView image, ScrollView scrollView, RelativeLayout relativeLayout,
      ProgressBar progressBar, TextView titleText, TextView subtitleText, TextView infoText,
      TextView detailText, ViaTextView messageText, Toolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.image = image;
    this.scrollView = scrollView;
    this.relativeLayout = relativeLayout;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.detailText = detailText;
    this.messageText = messageText;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the inflated layout itself rather than the
    // parent, which bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(ResourceIdsB2.activity_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnouncementBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each step assigns id before searching, and the first null breaks out of the block, skipping
    // the remaining lookups. Example: if scroll_view is missing, the lookups stop there, id equals
    // ResourceIds.scroll_view and the exception names that resource.
    missingId: {
      id = ResourceIds.action_button;
      ViaButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.message_text;
      ViaTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The root is cast to ConstraintLayout
      // here, so a layout with another root type fails at this point.
      return new ActivityAnnouncementBinding((ConstraintLayout) rootView, actionButton, endGuideline,
          startGuideline, image, scrollView, relativeLayout, progressBar, titleText, subtitleText,
          infoText, detailText, messageText, toolbar);
    }
    // getResourceName turns the numeric id back into its package, type and name string for the
    // message; it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
