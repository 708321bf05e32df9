/*
 * Binds the login layout to typed final fields. Its root is a LinearLayout holding four ViaButton
 * instances and two text views. inflate() creates the tree from LayoutResources.fragment_login and
 * passes its root to bind(). bind() looks up the six children by ResourceIds in order and returns
 * a binding only when every one is found. Otherwise it throws naming the first id it could not
 * find.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;

/**
 * Holds no state beyond the root and the six view references.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaButton btnGuestLogin;

  @NonNull
  public final ViaButton btnLineLogin;

  @NonNull
  public final ViaButton btnMemberLogin;

  @NonNull
  public final ViaButton btnNewTourist;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind() calls this, after all four buttons and both texts were found.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ViaButton btnGuestLogin, @NonNull ViaButton btnLineLogin, @NonNull ViaButton btnMemberLogin,
      @NonNull ViaButton btnNewTourist, @NonNull TextView tvVersion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGuestLogin = btnGuestLogin;
    this.btnLineLogin = btnLineLogin;
    this.btnMemberLogin = btnMemberLogin;
    this.btnNewTourist = btnNewTourist;
    this.tvVersion = tvVersion;
    this.tvTitle = tvTitle;
  }

  /**
   * Typed as LinearLayout, because bind() casts the login root to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the caller places getRoot() itself.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root, not parent, and bind() binds that root.
    View root = inflater.inflate(LayoutResources.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a tree inflated elsewhere, as long as its root is a LinearLayout with all six ids
   * beneath it.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Tracks the id under search so a break leaves it pointing at the missing view.
    int id;
    // A null lookup breaks to the throw. For example, if btn_line_login is missing, id stays
    // ResourceIds.btn_line_login and the last four views are never searched.
    missingId: {
      id = ResourceIds.btn_guest_login;
      ViaButton btnGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGuestLogin == null) {
        break missingId;
      }

      id = ResourceIds.btn_line_login;
      ViaButton btnLineLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLineLogin == null) {
        break missingId;
      }

      id = ResourceIds.btn_member_login;
      ViaButton btnMemberLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberLogin == null) {
        break missingId;
      }

      id = ResourceIds.btn_new_tourist;
      ViaButton btnNewTourist = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTourist == null) {
        break missingId;
      }

      id = ResourceIds.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though all six
      // views were found.
      return new FragmentLoginBinding((LinearLayout) rootView, btnGuestLogin, btnLineLogin, btnMemberLogin,
          btnNewTourist, tvVersion, tvTitle);
    }
    // getResourceName gives the full name of the missing id for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
