/*
 * Binds the new-announcement screen: a ConstraintLayout root holding three buttons, two shaped
 * images, four containers, a progress bar and seven styled text views. The inflate overloads build
 * the view tree and pass it to bind, which resolves every child by id in a fixed order and hands
 * the results to the private constructor. A missing view aborts with an exception naming its
 * resource. After construction the public fields are plain final references, so callers read them
 * directly instead of searching the tree.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class ActivityAnnouncementNewBinding implements ViewBinding {
  /**
   * The root is not offered as a public field; getRoot is the only way to reach it, typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViaButton primaryButton;

  @NonNull
  public final ViaButton secondaryButton;

  @NonNull
  public final ViaButton tertiaryButton;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ViaTextView titleView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  /**
   * Filled from the view whose id is ResourceIds.progressBar, so the field name and the layout id
   * differ.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ViaTextView dateText;

  @NonNull
  public final ViaTextView timeText;

  @NonNull
  public final ViaTextView bodyText;

  @NonNull
  public final ViaTextView sourceText;

  @NonNull
  public final ViaTextView linkText;

  @NonNull
  public final ViaTextView tagText;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivityAnnouncementNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViaButton primaryButton, @NonNull ViaButton secondaryButton,
      @NonNull ViaButton tertiaryButton, @NonNull ShapeableImageView avatarImage,
      @NonNull ShapeableImageView coverImage, @NonNull LinearLayout headerLayout,
      @NonNull ViaTextView titleView, @NonNull NestedScrollView scrollView,
      @NonNull RelativeLayout footerLayout, @NonNull LinearLayout bodyLayout,
      @NonNull ProgressBar loadingBar, @NonNull ViaTextView dateText,
      @NonNull ViaTextView timeText, @NonNull ViaTextView bodyText, @NonNull ViaTextView sourceText,
      @NonNull ViaTextView linkText, @NonNull ViaTextView tagText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.headerLayout = headerLayout;
    this.titleView = titleView;
    this.scrollView = scrollView;
    this.footerLayout = footerLayout;
    this.bodyLayout = bodyLayout;
    this.loadingBar = loadingBar;
    this.dateText = dateText;
    this.timeText = timeText;
    this.bodyText = bodyText;
    this.sourceText = sourceText;
    this.linkText = linkText;
    this.tagText = tagText;
  }

  /**
   * Satisfies ViewBinding by returning the same root instance that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, giving a detached root that the caller must place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still gives the root the parent's layout params, and
    // LayoutInflater then returns the root rather than the parent, which is what bind needs;
    // attaching happens manually afterwards.
    View root = inflater.inflate(LayoutResources.activity_announcement_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this layout; a view that is not a ConstraintLayout fails at the cast, and
   * a tree lacking any of the seventeen ids fails before it.
   */
  @NonNull
  public static ActivityAnnouncementNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Order matters for the error: the checks run top to bottom, so if both coverImage and tagText
    // were missing, the message would name coverImage because its break comes first.
    missingId: {
      id = ResourceIds.primaryButton;
      ViaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.secondaryButton;
      ViaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.tertiaryButton;
      ViaButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = ResourceIds.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.coverImage;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.titleView;
      ViaTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      // A null here reports the progressBar resource name even though the field is called
      // loadingBar.
      id = ResourceIds.progressBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ResourceIds.dateText;
      ViaTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      ViaTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.bodyText;
      ViaTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ResourceIds.sourceText;
      ViaTextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = ResourceIds.linkText;
      ViaTextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = ResourceIds.tagText;
      ViaTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // Every local is non-null here, satisfying the constructor's @NonNull parameters.
      return new ActivityAnnouncementNewBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, tertiaryButton, avatarImage, coverImage, headerLayout, titleView,
          scrollView, footerLayout, bodyLayout, loadingBar, dateText, timeText, bodyText, sourceText,
          linkText, tagText);
    }
    // getResourceName yields the package-qualified name, so a missing tagText gives a message
    // ending in id/tagText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
