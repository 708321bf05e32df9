/*
 * Binds the web page screen's ConstraintLayout tree to its back button, loading status view, title
 * and subtitle texts, toolbar and WebView. inflate builds the tree from
 * LayoutResources.activity_simple_web_view and passes it to bind. bind resolves the six children
 * by id in order and throws a NullPointerException naming the first one not found. No field here
 * aliases the root.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.set.LoadingStatusView;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class ActivitySimpleWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LoadingStatusView loadingStatus;

  @NonNull
  public final ViaTextView subtitleText;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * titleText and subtitleText share a type. Swapping them here or in the bind call still
   * compiles, but it wires each text field to the other's view.
   */
  private ActivitySimpleWebViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageButton backButton, @NonNull final LoadingStatusView loadingStatus,
      @NonNull final ViaTextView titleText, @NonNull final ViaTextView subtitleText,
      @NonNull final Toolbar toolbar, @NonNull final WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingStatus = loadingStatus;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleWebViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleWebViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // false defers attachment to the addView below, and a true flag needs a non-null parent.
    final View root = inflater.inflate(LayoutResources.activity_simple_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleWebViewBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The six lookups run in order, and each sets id first, so a break leaves the missing view's
    // id for the message below. Example: with every view present except web_toolbar, the first
    // four lookups succeed and id equals ResourceIds.web_toolbar on exit.
    missingId: {
      id = ResourceIds.web_back_button;
      final ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.loading_status_view;
      final LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = ResourceIds.web_title_text;
      final ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.web_subtitle_text;
      final ViaTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.web_toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.web_view;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type can surface as ClassCastException.
      return new ActivitySimpleWebViewBinding((ConstraintLayout) rootView, backButton, loadingStatus, titleText, subtitleText, toolbar, webView);
    }
    // getResourceName gives the id's package:type/entry name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
