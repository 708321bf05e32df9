/*
 * Binds the direction result header layout, whose root must be a RelativeLayout holding one
 * TextView found by id. The inflate overloads inflate the layout unattached, optionally add it to
 * the parent, and pass it to bind.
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

public final class DirectionResultHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  private DirectionResultHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.directionResultHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionResultHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the same resultText id constant that the row binding uses for its price text. The
      // lookup only searches below this root, so the two layouts are resolved separately.
      id = ResourceIds.resultText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new DirectionResultHeaderBinding((RelativeLayout) rootView, headerText);
    }
    // Reached only after a failed lookup. id still holds resultText, and its resource name goes
    // into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
