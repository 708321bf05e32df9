/*
 * Wraps an inflated direction layout whose root is a FrameLayout, and exposes its view-set child,
 * fragment container and frame container as non-null fields. Callers either use one of the two
 * inflate overloads, which delegate to bind, or pass an existing root view straight to bind. bind
 * looks up each child by ID in a fixed order and throws an exception naming the first absent ID,
 * so a binding object exists only when all three children were found.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.set.DirectionFragmentViewSet;

public final class FragmentDirectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DirectionFragmentViewSet directionViewSet;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FrameLayout frameContainer;

  private FragmentDirectionBinding(@NonNull FrameLayout rootView,
      @NonNull DirectionFragmentViewSet directionViewSet,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.directionViewSet = directionViewSet;
    this.fragmentContainer = fragmentContainer;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root and not the parent, while a
    // non-null parent still supplies layout parameters; attaching is done separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsB2.fragment_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break out of this labelled block leaves id
    // holding the first ID that was not found, which the message below turns into a resource name.
    missingId: {
      id = ResourceIds.directionViewSet;
      DirectionFragmentViewSet directionViewSet = ViewBindings.findChildViewById(rootView, id);
      if (directionViewSet == null) {
        break missingId;
      }

      id = ResourceIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new FragmentDirectionBinding((FrameLayout) rootView, directionViewSet,
          fragmentContainer, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
