/*
 * Binds the direction screen layout, whose FrameLayout root doubles as the content container;
 * inflate creates the tree and bind wraps it without searching for children.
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

public final class ActivityDirectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as the root, so callers can add content straight into this frame.
   */
  @NonNull
  public final FrameLayout contentFrame;

  private ActivityDirectionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after a detached inflate means a null parent with attachToParent true
    // fails in addView.
    View root = inflater.inflate(LayoutResources.activity_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id: the root itself is the content frame, so both constructor arguments are one
    // instance.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new ActivityDirectionBinding((FrameLayout) rootView, contentFrame);
  }
}
