/*
 * Wraps the content_direction_map_result layout when its root has no id-bound children, so the
 * holder carries only the root view. inflate inflates unattached, adds the view to the parent when
 * asked, and passes it to bind, which only null-checks the root before wrapping it.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ContentDirectionMapResultBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentDirectionMapResultBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDirectionMapResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDirectionMapResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it after
    // inflating.
    View root = inflater.inflate(LayoutResources.content_direction_map_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDirectionMapResultBinding bind(@NonNull View rootView) {
    // The explicit check gives a clear exception for a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentDirectionMapResultBinding(rootView);
  }
}
