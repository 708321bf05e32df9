/*
 * Holds direct references to the seven child views of the fragment_system_code layout, under its
 * RelativeLayout root. Both inflate overloads inflate that layout and pass the root to bind. bind
 * looks each child up once by its ResourceIds id, in a fixed order, and either builds the binding
 * or throws, so a constructed instance never has a missing field.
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

public final class FragmentSystemCodeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows ViewBinding's View return type to
   * RelativeLayout.
   */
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
  public final ImageView secondImageView;

  @NonNull
  public final SystemAdderRecyclerView recyclerView;

  /**
   * Private, so bind is the only path to an instance, and every argument has already passed its
   * null check against the same root.
   */
  private FragmentSystemCodeBinding(@NonNull RelativeLayout root, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull ClearableEditText editText,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull AppCompatTextView textView,
      @NonNull ImageView secondImageView, @NonNull SystemAdderRecyclerView recyclerView) {
    this.root = root;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.editText = editText;
    this.shimmerLayout = shimmerLayout;
    this.textView = textView;
    this.secondImageView = secondImageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSystemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false makes
    // the return value the inflated root rather than the parent; attaching is then done by hand
    // below.
    View root = inflater.inflate(ResourceIdsB2.fragment_system_code, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A failed check breaks to the throw below with id set to that lookup's id. For example, if
    // system_image is found but system_input_layout is not, the message names system_input_layout
    // and the five later views are never searched.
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

      id = ResourceIds.system_second_image;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.system_recycler_view;
      SystemAdderRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The top view of the layout must be a RelativeLayout; otherwise this cast throws
      // ClassCastException rather than the missing-view error.
      return new FragmentSystemCodeBinding((RelativeLayout) rootView, imageView, linearLayout,
          editText, shimmerLayout, textView, secondImageView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
