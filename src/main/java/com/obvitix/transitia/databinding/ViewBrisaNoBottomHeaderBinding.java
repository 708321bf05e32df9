/*
 * Wraps the inflated header layout in one object that holds typed references to its icon, its
 * title and its root, so callers look each view up only once. Both inflate overloads end in bind.
 * bind checks the required children in a fixed order, then passes them with the root to the
 * private constructor. If a child is absent, bind throws instead, naming that child's ID.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

/**
 * Binds LayoutResources.viewBrisaNoBottomHeader. The root ConstraintLayout is exposed again as
 * headerLayout.
 */
public final class ViewBrisaNoBottomHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private ViewBrisaNoBottomHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrisaNoBottomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrisaNoBottomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutResources.viewBrisaNoBottomHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrisaNoBottomHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a break leaves this block, id holds
    // the first ID that was not found and the code after the block can report it.
    missingId: {
      id = ResourceIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root itself serves as headerLayout; a root of any other class makes this cast throw
      // ClassCastException instead of the missing-view error.
      ConstraintLayout headerLayout = (ConstraintLayout) rootView;

      // The title field is looked up under the alertTitleText ID.
      id = ResourceIds.alertTitleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewBrisaNoBottomHeaderBinding((ConstraintLayout) rootView, iconImage,
          headerLayout, titleText);
    }
    // Reached only through a break: with the icon present and the title absent, id here is
    // ResourceIds.alertTitleText and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
