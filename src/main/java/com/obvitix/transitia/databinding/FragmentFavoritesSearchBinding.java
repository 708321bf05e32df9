/*
 * Binds the favorites search layout, whose root is a CoordinatorLayout, to seven required child
 * views: a button, a clearable text field, two text views, a linear layout, a relative layout and
 * a recycler view. Both inflate overloads pass the new tree to bind, which looks the IDs up in a
 * fixed order and constructs the binding only once all seven are found. On the first missing view
 * it throws a NullPointerException carrying that view's resource name, so a binding never holds a
 * null field.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.LayoutResources;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableEditText;
import io.belbevia.viaui.view.textview.ViaTextView;

public final class FragmentFavoritesSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViaButton button;

  @NonNull
  public final ClearableEditText editText;

  @NonNull
  public final ViaTextView firstTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ViaTextView secondTextView;

  /**
   * Reachable only from bind, which passes it views that are already known to be non-null.
   */
  private FragmentFavoritesSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViaButton button, @NonNull ClearableEditText editText,
      @NonNull ViaTextView firstTextView, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
      @NonNull ViaTextView secondTextView) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
    this.firstTextView = firstTextView;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout parameters
    // while keeping the return value as the inflated view rather than the parent. A null parent
    // combined with attachToParent set to true fails at addView.
    View root = inflater.inflate(LayoutResources.fragmentFavoritesSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order from the button to the second text view. A null result breaks to the
   * throw with id left at the failing ID; if the edit text is missing, for example, the message
   * names favoritesSearchEditText.
   */
  @NonNull
  public static FragmentFavoritesSearchBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ResourceIds.favoritesSearchButton;
      ViaButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.favoritesSearchEditText;
      ClearableEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds.favoritesSearchRelativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesSearchLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.favoritesSearchRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.favoritesSearchFirstTextView;
      ViaTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.favoritesSearchSecondTextView;
      ViaTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // Succeeds only if the layout's root is a CoordinatorLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentFavoritesSearchBinding((CoordinatorLayout) rootView, button, editText,
          firstTextView, linearLayout, recyclerView, relativeLayout, secondTextView);
    }
    // Converts the ID to its full resource name so the exception message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
