/*
 * Binds a layout whose only view is its root FragmentContainerView, returned by getRoot() and also
 * exposed as busFanContainer. Both inflate overloads inflate that layout and pass the result to
 * bind; bind rejects a null root and casts it, with no child lookups.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

public final class ActivityZalnolixBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView, filled by the single cast in bind.
   */
  @NonNull
  public final FragmentContainerView busFanContainer;

  private ActivityZalnolixBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView busFanContainer) {
    this.rootView = rootView;
    this.busFanContainer = busFanContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalnolixBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root is created standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalnolixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the caller must pass a non-null parent, because addView is called
    // on it.
    View root = inflater.inflate(ResourceIdsB2.activity_zalnolix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalnolixBinding bind(@NonNull View rootView) {
    // Explicit null check gives a named failure instead of a cast of null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView busFanContainer = (FragmentContainerView) rootView;

    return new ActivityZalnolixBinding((FragmentContainerView) rootView, busFanContainer);
  }
}
