/*
 * Binds the status tab layout, a RelativeLayout root with one required TextView, exposed as the
 * text field. bind finds that view by the statusText id and either wraps it with the root or
 * throws a NullPointerException naming the missing id; both inflate overloads end in that same
 * bind call.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the status_tab view.
 */
public final class StatusTabBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView text;

  private StatusTabBinding(@NonNull RelativeLayout root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatusTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusTabBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflating with attachToRoot false returns the tab's own root so bind can cast it; a true
    // attachToParent needs a non-null parent, which receives the view next.
    View root = inflater.inflate(ResourceIdsB2.statusTab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = ResourceIds.statusText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new StatusTabBinding((RelativeLayout) rootView, text);
    }
    // Reached only when the lookup above returned null; id still holds statusText, so the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
