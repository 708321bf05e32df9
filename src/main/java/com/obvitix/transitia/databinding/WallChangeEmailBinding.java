/*
 * Binds a layout that consists only of a FragmentContainerView, exposing it both as the root and
 * as container. inflate builds the tree from this class's layout resource and passes it to bind,
 * which does no child lookups: it null-checks and casts the root.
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

public final class WallChangeEmailBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private WallChangeEmailBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WallChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; when attachToParent is true the root is added below, so the
    // parent must not be null.
    View root = inflater.inflate(ResourceIdsB2.w3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallChangeEmailBinding bind(@NonNull View rootView) {
    // An explicit check, since there is no child lookup that would fail first; a null root throws
    // NullPointerException with the message rootView instead of a missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so getRoot() and container return the same object; a root
    // of another class throws ClassCastException here.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new WallChangeEmailBinding((FragmentContainerView) rootView, container);
  }
}
