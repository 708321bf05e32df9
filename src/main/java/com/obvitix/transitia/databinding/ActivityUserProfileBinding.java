/*
 * Binds the user profile layout, whose root is a FragmentContainerView also exposed as
 * profileContainer for hosting fragments. Inflation goes through one of the two inflate overloads
 * and then bind, which performs only a null check and a cast because the layout declares no child
 * views to look up.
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

public final class ActivityUserProfileBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Refers to the root view itself, not to a child.
   */
  @NonNull
  public final FragmentContainerView profileContainer;

  private ActivityUserProfileBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView profileContainer) {
    this.rootView = rootView;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters but never lets the inflater attach; attaching
    // happens only through addView below, which needs parent to be non-null.
    View root = inflater.inflate(ResourceIdsB2.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException before a binding is created.
    FragmentContainerView profileContainer = (FragmentContainerView) rootView;

    return new ActivityUserProfileBinding((FragmentContainerView) rootView, profileContainer);
  }
}
