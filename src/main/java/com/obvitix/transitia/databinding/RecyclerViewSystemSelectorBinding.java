/*
 * Binds the system selector layout, whose root is a NestedScrollView holding a RecyclerView, a
 * header view and a SubsystemsShortcutView. inflate builds the tree and calls bind, which finds
 * the three children in a fixed order. It stops at the first one that is absent and throws with
 * that view's resource name. Only when all three are found does it return a binding that keeps
 * them in final fields.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.view.SubsystemsShortcutView;

public final class RecyclerViewSystemSelectorBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootScrollView;

  @NonNull
  public final RecyclerView systemRecyclerView;

  /**
   * Typed as a plain View, so any kind of view carrying the header id satisfies the lookup.
   */
  @NonNull
  public final View selectorHeader;

  @NonNull
  public final SubsystemsShortcutView shortcutView;

  private RecyclerViewSystemSelectorBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull RecyclerView systemRecyclerView, @NonNull View selectorHeader,
      @NonNull SubsystemsShortcutView shortcutView) {
    this.rootScrollView = rootScrollView;
    this.systemRecyclerView = systemRecyclerView;
    this.selectorHeader = selectorHeader;
    this.shortcutView = shortcutView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static RecyclerViewSystemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Through the single-argument overload, parent is null and attachToParent is false, so nothing
   * is attached.
   */
  @NonNull
  public static RecyclerViewSystemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutResources.recycler_view_system_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewSystemSelectorBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.system_selector_recycler_view;
      RecyclerView systemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (systemRecyclerView == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that a break reports the view that failed. For
      // example, a missing shortcut view leaves id equal to the shortcut id, after the first two
      // lookups have already succeeded.
      id = ResourceIds.selector_header;
      View selectorHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectorHeader == null) {
        break missingId;
      }

      id = ResourceIds.shortcut_view;
      SubsystemsShortcutView shortcutView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutView == null) {
        break missingId;
      }

      // The cast needs the root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new RecyclerViewSystemSelectorBinding((NestedScrollView) rootView, systemRecyclerView,
          selectorHeader, shortcutView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
