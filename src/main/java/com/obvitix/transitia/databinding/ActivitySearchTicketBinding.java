/*
 * Binds the ticket-search screen, whose layout root is itself a FragmentContainerView. bind does
 * no child lookups, so rootView and fragmentContainer hold the same object. inflate builds the
 * tree from LayoutResources.activity_search_ticket and passes it to bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ActivitySearchTicketBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivitySearchTicketBinding(@NonNull final FragmentContainerView rootView,
      @NonNull final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchTicketBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchTicketBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachToParent true with a null parent
    // throws at addView.
    final View root = inflater.inflate(LayoutResources.activity_search_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTicketBinding bind(@NonNull final View rootView) {
    // A Java cast of null succeeds, so without this check bind would return a binding whose
    // non-null fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    final FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivitySearchTicketBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
