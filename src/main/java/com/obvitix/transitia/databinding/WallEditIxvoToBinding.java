/*
 * Binds a layout whose root is a ConstraintLayout, giving callers a barrier, a button, a
 * RecyclerView, a plain separator view and a nested binding for the header subtree. inflate builds
 * the tree from this class's layout resource and passes it to bind. bind looks up the children in
 * a fixed order, hands the header view to the nested binding's own bind, and either returns a
 * complete instance or throws, naming the first view it could not find.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;

import io.belbevia.viaui.view.button.ViaButton;

/**
 * Binding that includes a nested ItemIxvoToTypeBinding for the header inside this layout.
 */
public final class WallEditIxvoToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ViaButton button;

  /**
   * Wraps the header subtree found in bind; its fields come from ItemIxvoToTypeBinding.bind, not
   * from lookups in this class.
   */
  @NonNull
  public final ItemIxvoToTypeBinding itemBinding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so it is looked up without a cast to any narrower class.
   */
  @NonNull
  public final View separator;

  private WallEditIxvoToBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ViaButton button,
      @NonNull ItemIxvoToTypeBinding itemBinding, @NonNull RecyclerView recyclerView,
      @NonNull View separator) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.button = button;
    this.itemBinding = itemBinding;
    this.recyclerView = recyclerView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallEditIxvoToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallEditIxvoToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call and done by addView below; attachToParent true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(ResourceIdsB2.x3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallEditIxvoToBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it equal to the missing view's id; if the
    // barrier and button are found but the recycler is not, the message names the recycler's id.
    missingId: {
      id = ResourceIds.h0;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds.J1;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.O5;
      // Only the presence of the header root is checked here; its inner views are the nested
      // binding's concern.
      View itemFavoriteTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemFavoriteTypeHeader == null) {
        break missingId;
      }
      // Runs before the recycler and separator lookups, so anything the nested bind throws
      // surfaces before those views are checked.
      ItemIxvoToTypeBinding itemBinding =
          ItemIxvoToTypeBinding.bind(itemFavoriteTypeHeader);

      id = ResourceIds.I8;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.kf;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new WallEditIxvoToBinding((ConstraintLayout) rootView, barrier, button,
          itemBinding, recyclerView, separator);
    }
    // Runs only after a break in this class and turns the numeric id into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
