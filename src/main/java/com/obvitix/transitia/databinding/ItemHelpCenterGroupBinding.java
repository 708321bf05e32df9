/*
 * Wraps the inflated help-center group layout and exposes an icon, a header container, a
 * RecyclerView and a title text under a LinearLayout root. bind checks the four children in the
 * order icon, header, list, title and stops at the first one that is missing. A bound instance is
 * immutable and holds only the view references. Filling the list and the texts is left to whoever
 * holds the binding.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

public final class ItemHelpCenterGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  private ItemHelpCenterGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout header, @NonNull RecyclerView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.header = header;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpCenterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpCenterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent only shapes the root's layout
    // params, and attaching happens through addView just below.
    View root = inflater.inflate(LayoutResources.item_help_center_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpCenterGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, so the value it holds at a break is the ID of the view
      // just found missing.
      id = ResourceIds.group_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.group_header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // list is the RecyclerView nested in this item. Its adapter and layout manager are not set
      // by this class.
      id = ResourceIds.group_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The title field is taken from the view with ID title_text, the same ID the footer binding
      // reads.
      id = ResourceIds.title_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The root must be a LinearLayout for
      // the cast to work.
      return new ItemHelpCenterGroupBinding((LinearLayout) rootView, icon, header, list, title);
    }
    // Produces the full resource name of whichever ID was last assigned, for example the
    // group_list entry when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
