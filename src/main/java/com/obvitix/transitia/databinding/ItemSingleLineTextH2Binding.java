/*
 * Binds the item_single_line_text_h2 layout, a lone TextView exposed both as getRoot() and as
 * textView. bind rejects null, then casts, and performs no child lookups.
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

public final class ItemSingleLineTextH2Binding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView textView;

  private ItemSingleLineTextH2Binding(@NonNull TextView root, @NonNull TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemSingleLineTextH2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleLineTextH2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent can still supply layout params; the view is added
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(ResourceIdsB2.item_single_line_text_h2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleLineTextH2Binding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null view is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    // Both arguments are the same view, so root and textView always alias one another.
    return new ItemSingleLineTextH2Binding((TextView) rootView, textView);
  }
}
