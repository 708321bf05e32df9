/*
 * Binds a shortcut layout rooted in a ConstraintLayout that contains a subsystem list and a
 * divider. bind treats the root as the content layout, then requires both children and throws a
 * NullPointerException naming the first one missing. The inflate overloads create the root, attach
 * it when asked, and delegate to bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class ViewSubsystemsShortcutBinding implements ViewBinding {
  /**
   * Same object as contentLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView subsystemList;

  private ViewSubsystemsShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView subsystemList,
      @NonNull View dividerView) {
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.subsystemList = subsystemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewSubsystemsShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubsystemsShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutResources.view_subsystems_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubsystemsShortcutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup: a root of another type throws ClassCastException immediately.
      // Every break comes after an id assignment, so id is always set when its name is looked up
      // below.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Checked before the divider, so when both are absent the error names subsystemList.
      id = ResourceIds.subsystemList;
      RecyclerView subsystemList = ViewBindings.findChildViewById(rootView, id);
      if (subsystemList == null) {
        break missingId;
      }

      id = ResourceIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ViewSubsystemsShortcutBinding((ConstraintLayout) rootView, contentLayout,
          subsystemList, dividerView);
    }
    // getResourceName expands the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
