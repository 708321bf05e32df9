/*
 * Wraps the preview feature layout, a LinearLayout root holding one RecyclerView, in a typed
 * holder. inflate builds the tree and passes its root to bind, which checks for the list by id
 * before constructing the holder.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class LayoutZalnolixPreviewFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewPreviewFeature;

  private LayoutZalnolixPreviewFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewPreviewFeature) {
    this.rootView = rootView;
    this.recyclerviewPreviewFeature = recyclerviewPreviewFeature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZalnolixPreviewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZalnolixPreviewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is the layout root, then adds it to parent
    // only on request. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutResources.layout_zalnolix_preview_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZalnolixPreviewFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child. If it is absent, the break leaves this id in place and
      // the message below names it.
      id = ResourceIds.preview_feature_list;
      RecyclerView recyclerviewPreviewFeature = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPreviewFeature == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though the
      // list was found.
      return new LayoutZalnolixPreviewFeatureBinding((LinearLayout) rootView, recyclerviewPreviewFeature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
