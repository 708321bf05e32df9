/*
 * Binds a layout whose only bound view is its FrameLayout root; inflate builds the tree and bind
 * wraps it without any child lookups.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ActivityDeepLinkHandlerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityDeepLinkHandlerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeepLinkHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeepLinkHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate followed by a manual addView keeps the returned view the inflated root
    // itself.
    View root = inflater.inflate(LayoutResources.activity_deep_link_handler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeepLinkHandlerBinding bind(@NonNull View rootView) {
    // The explicit check gives a clear NullPointerException, since the @NonNull annotation is not
    // enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new ActivityDeepLinkHandlerBinding((FrameLayout) rootView);
  }
}
