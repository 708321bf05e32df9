/*
 * Binds a layout made of a single TextView, exposed both through getRoot() and the textView field,
 * which hold the same object. bind performs a null check and a cast, with no lookups by id.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.ResourceIdsB2;

public final class ItemSearchNodeGroupNormalTypeBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView textView;

  private ItemSearchNodeGroupNormalTypeBinding(@NonNull TextView root, @NonNull TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchNodeGroupNormalTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchNodeGroupNormalTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation; the view is added to it separately when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsB2.item_search_node_group_normal_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchNodeGroupNormalTypeBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime, so it is caught here with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as textView; a root that is not a TextView fails this cast.
    TextView textView = (TextView) rootView;

    return new ItemSearchNodeGroupNormalTypeBinding((TextView) rootView, textView);
  }
}
