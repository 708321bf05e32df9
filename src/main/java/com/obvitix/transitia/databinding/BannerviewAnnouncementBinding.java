/*
 * Binds an announcement banner layout: a ConstraintLayout root with two buttons, a title text and
 * an auto-resizing message text. The inflate overloads inflate the layout and call bind, which
 * looks up each required child in a fixed order inside a labeled block. The first lookup that
 * returns null breaks out of the block with its id still stored, and that id becomes the resource
 * name in the thrown NullPointerException.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.AutoResizeTextView;

public final class BannerviewAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView titleView;

  /**
   * Declared as AutoResizeTextView rather than TextView, so the view under this id must be of that
   * class or bind fails with ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView messageView;

  private BannerviewAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firstButton, @NonNull Button secondButton,
      @NonNull ConstraintLayout contentContainer, @NonNull TextView titleView,
      @NonNull AutoResizeTextView messageView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentContainer = contentContainer;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerviewAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerviewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.bannerview_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerviewAnnouncementBinding bind(@NonNull View rootView) {
    // Tracks the id being searched; its value after a break identifies which required view was
    // absent.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, the first one in this
      // sequence is the one reported.
      id = ResourceIds.button_1;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id raises ClassCastException instead of reaching the null check.
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.button_2;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The root is cast here, between lookups; a root that is not a ConstraintLayout throws only
      // after both buttons have been found.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = ResourceIds.announcement_title_text;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.message_text;
      AutoResizeTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // Reached only after all four child lookups succeeded, so every field of the binding is
      // non-null.
      return new BannerviewAnnouncementBinding((ConstraintLayout) rootView, firstButton,
          secondButton, contentContainer, titleView, messageView);
    }
    // Example: if button_1 and button_2 are found but announcement_title_text is not, id holds
    // ResourceIds.announcement_title_text, and its name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
