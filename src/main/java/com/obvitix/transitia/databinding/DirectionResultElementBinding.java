/*
 * Binds one direction result row. It inflates a RelativeLayout, or accepts one already inflated,
 * then looks up six required child views by resource id and exposes them as final fields next to
 * the root. Both inflate overloads end in bind, so every entry point runs the same id lookups and
 * raises the same missing-view error. An instance holds nothing beyond these view references.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.textview.ViaTextView;

public final class DirectionResultElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of searching for a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ViaTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ViaTextView timeText;

  @NonNull
  public final ViaTextView priceText;

  private DirectionResultElementBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout contentLayout,
      @NonNull ViaTextView titleText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout detailsLayout, @NonNull ViaTextView timeText,
      @NonNull ViaTextView priceText) {
    this.rootView = rootView;
    this.container = container;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.detailsLayout = detailsLayout;
    this.timeText = timeText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionResultElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionResultElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the inflater returns the new root rather than the parent. The view is then added
    // by hand before binding.
    View root = inflater.inflate(ResourceIdsB2.directionResultElement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionResultElementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null check. Breaking out of this block therefore
    // leaves id naming the first view that was not found, and the lookups, which run in field
    // order, stop at that first miss.
    missingId: {
      RelativeLayout container = (RelativeLayout) rootView;

      id = ResourceIds.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      ViaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      ViaTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The priceText field is looked up under the resultText id constant, so layout changes must
      // keep that id on the price view.
      id = ResourceIds.resultText;
      ViaTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new DirectionResultElementBinding((RelativeLayout) rootView, container, contentLayout,
          titleText, progressBar, detailsLayout, timeText, priceText);
    }
    // Turns the failing integer id into its resource name, so the NullPointerException message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
