/*
 * Holds typed references to the views of a card-based dialog layout: an action button, an image,
 * three ViaTextView text fields and a WebView. inflate builds the layout, optionally attaches it,
 * then hands it to bind. bind resolves each child by id in a fixed order and either returns the
 * filled holder or throws, naming the first missing id. getRoot returns the CardView that the root
 * view is cast to.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class DialogFragmentNewFeatureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViaTextView titleView;

  @NonNull
  public final ViaTextView subtitleView;

  @NonNull
  public final ViaTextView descriptionView;

  @NonNull
  public final WebView webView;

  private DialogFragmentNewFeatureBinding(@NonNull CardView rootView, @NonNull ViaButton button,
      @NonNull ImageView image, @NonNull ViaTextView titleView,
      @NonNull ViaTextView subtitleView, @NonNull ViaTextView descriptionView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.descriptionView = descriptionView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The layout is inflated unattached so its
    // layout params come from parent, then added explicitly.
    View root = inflater.inflate(LayoutResources.dialogFragmentNewFeature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNewFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only one missing id is reported
    // even if several children are absent.
    missingId: {
      id = ResourceIds.actionButton;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.featureImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.featureTitle;
      ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.featureSubtitle;
      ViaTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.featureDescription;
      ViaTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The WebView is required like the other children, so a layout without it makes bind throw
      // instead of returning a holder.
      id = ResourceIds.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogFragmentNewFeatureBinding((CardView) rootView, button, image, titleView,
          subtitleView, descriptionView, webView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // For example, a missing child yields text of the form "Missing required view with ID:
    // <package>:id/<entry>".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
