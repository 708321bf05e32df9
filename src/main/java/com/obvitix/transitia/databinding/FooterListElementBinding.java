/*
 * Binds the footer_list_element layout, a RelativeLayout root, to a button container, three
 * buttons and the root itself as contentLayout. inflate builds the layout and delegates to bind,
 * which resolves the container and buttons by id in order and casts the root between the second
 * and third button lookups. Any missing id ends bind with a NullPointerException naming that
 * resource, so a constructed binding has every field set.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

public final class FooterListElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  /**
   * The same object as rootView, obtained by cast rather than by id lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final Button thirdButton;

  private FooterListElementBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull RelativeLayout contentLayout,
      @NonNull Button thirdButton) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentLayout = contentLayout;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView attaches the root and parent must be non-null; otherwise
    // the root is returned detached.
    View root = inflater.inflate(ResourceIdsB2.footer_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterListElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Lookups stop at the first missing id: if footer_button_first is absent, neither later button
    // is looked up or reported.
    missingId: {
      id = ResourceIds.footer_button_container;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.footer_button_first;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.footer_button_second;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Cast sits between lookups, so a non-RelativeLayout root throws ClassCastException only
      // after the container and the first two buttons were found.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = ResourceIds.footer_button_third;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // Reached only after all four id lookups succeed.
      return new FooterListElementBinding((RelativeLayout) rootView, linearLayout, firstButton,
          secondButton, contentLayout, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
