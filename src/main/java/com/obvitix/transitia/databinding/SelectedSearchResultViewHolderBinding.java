/*
 * Binds the selected search result row, a LinearLayout root with a required ImageButton and
 * TextView. bind looks up the button first and then the text; the first lookup that finds nothing
 * ends the labelled block, and the shared tail throws with that view's resource name. Both inflate
 * overloads end in bind, so they fail the same way.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the selected_search_result_view_holder view.
 */
public final class SelectedSearchResultViewHolderBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView text;

  private SelectedSearchResultViewHolderBinding(
    @NonNull LinearLayout root,
    @NonNull ImageButton button,
    @NonNull TextView text
  ) {
    this.root = root;
    this.button = button;
    this.text = text;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectedSearchResultViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedSearchResultViewHolderBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; when
    // attachToParent is true the parent must be non-null, since it is added by hand next.
    View root = inflater.inflate(ResourceIdsB2.selectedSearchResultViewHolder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedSearchResultViewHolderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = ResourceIds.button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // id is reassigned before this lookup so that, if the text view is missing, the error names
      // it rather than the button found earlier.
      id = ResourceIds.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SelectedSearchResultViewHolderBinding((LinearLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
