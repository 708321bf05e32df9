/*
 * Binds the six child views of the fragment_system_search layout to final fields on a
 * RelativeLayout root. inflate reads the layout from ResourceIdsB2 and hands the root to bind.
 * bind finds each child by a ResourceIds id and throws on the first one that is absent. It uses
 * the same system_ ids as FragmentSystemCodeBinding but has no second image view.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.recyclerview.SystemAdderRecyclerView;

import io.belbevia.viaui.view.textfield.ClearableEditText;

public final class FragmentSystemSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ClearableEditText editText;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final SystemAdderRecyclerView recyclerView;

  private FragmentSystemSearchBinding(@NonNull RelativeLayout root, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull ClearableEditText editText,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull AppCompatTextView textView,
      @NonNull SystemAdderRecyclerView recyclerView) {
    this.root = root;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.editText = editText;
    this.shimmerLayout = shimmerLayout;
    this.textView = textView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSystemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater ignores the root's own layout_ attributes, so a caller that
    // adds the view itself must set layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsB2.fragment_system_search, parent, false);
    // Attaching after inflate keeps root as the inflated view; parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookup order only decides which id is reported when several views are missing, since the
    // first absent one ends the search.
    missingId: {
      id = ResourceIds.system_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.system_input_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.system_edit_text;
      ClearableEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds.system_shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ResourceIds.system_text;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.system_recycler_view;
      // findChildViewById returns a generic type. If a view with this id exists but is not a
      // SystemAdderRecyclerView, the assignment throws ClassCastException instead of reaching the
      // null check.
      SystemAdderRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSystemSearchBinding((RelativeLayout) rootView, imageView, linearLayout,
          editText, shimmerLayout, textView, recyclerView);
    }
    // Turns the integer id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
