/*
 * Binds the system selection toolbar layout, a RelativeLayout root with a logo image, back and
 * menu buttons, a title container, two side icons and an action container. bind looks the child
 * views up one by one in a fixed order, updating id before each lookup, so the first missing view
 * ends the labelled block and the error names exactly that view. Both inflate overloads hand their
 * result to bind.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

/**
 * A view binding for the toolbar_system_selection view.
 */
public final class ToolbarSystemSelectionBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final RelativeLayout actionContainer;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  private ToolbarSystemSelectionBinding(
    @NonNull RelativeLayout root,
    @NonNull ImageView logoImage,
    @NonNull ImageButton backButton,
    @NonNull ImageButton menuButton,
    @NonNull FrameLayout titleContainer,
    @NonNull RelativeLayout actionContainer,
    @NonNull ImageView leftIcon,
    @NonNull ImageView rightIcon
  ) {
    this.root = root;
    this.logoImage = logoImage;
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.titleContainer = titleContainer;
    this.actionContainer = actionContainer;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarSystemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSystemSelectionBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflated detached so the toolbar root itself is returned; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(ResourceIdsB2.toolbarSystemSelection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSystemSelectionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // The lookup order below is the order failures are reported in: with both the logo and the
    // back button absent, only the logo's name appears in the message.
    missingId: {
      id = ResourceIds.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ResourceIds.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      RelativeLayout actionContainer = (RelativeLayout) rootView;

      id = ResourceIds.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is any other type.
      return new ToolbarSystemSelectionBinding((RelativeLayout) rootView, logoImage, backButton,
          menuButton, titleContainer, actionContainer, leftIcon, rightIcon);
    }
    // Builds the message from the resource name, so a missing menu button is reported by its name
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
