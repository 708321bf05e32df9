/*
 * Wraps the sample line segment layout, whose FrameLayout root has no child views looked up, so
 * the binding holds only that root. Callers either inflate the layout through one of the inflate
 * overloads, which both end in bind, or pass an existing view straight to bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the sample_line_segment_view view.
 */
public final class SampleLineSegmentViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  private SampleLineSegmentViewBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SampleLineSegmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleLineSegmentViewBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // The view is always inflated with attachToRoot false so the layout's own root comes back for
    // bind; attaching is then done by hand, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.sampleLineSegmentView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleLineSegmentViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SampleLineSegmentViewBinding((FrameLayout) rootView);
  }
}
