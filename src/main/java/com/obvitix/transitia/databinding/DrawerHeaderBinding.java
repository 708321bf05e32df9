/*
 * Binds the navigation drawer header, a ConstraintLayout with seven required children: a barrier,
 * a close button, two MenuVariousStatusView instances, a login status view, a ZalnoLixStatusView
 * and an avatar image. bind looks each one up by id in a fixed order and builds the binding only
 * when all are present; otherwise it throws with the first missing id. The inflate overloads
 * inflate the drawerHeader layout and delegate to bind, so every path requires the same set of
 * views.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.ResourceIdsB2;
import com.obvitix.transitia.view.LoginStatusView;
import com.obvitix.transitia.view.MenuVariousStatusView;
import com.obvitix.transitia.view.set.ZalnoLixStatusView;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The barrier is a constraint helper rather than visible content, but it is still a required
   * view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MenuVariousStatusView primaryStatus;

  @NonNull
  public final MenuVariousStatusView secondaryStatus;

  @NonNull
  public final LoginStatusView loginStatus;

  @NonNull
  public final ZalnoLixStatusView fanStatus;

  @NonNull
  public final ImageView avatar;

  private DrawerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageButton closeButton, @NonNull MenuVariousStatusView primaryStatus,
      @NonNull MenuVariousStatusView secondaryStatus, @NonNull LoginStatusView loginStatus,
      @NonNull ZalnoLixStatusView fanStatus, @NonNull ImageView avatar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.closeButton = closeButton;
    this.primaryStatus = primaryStatus;
    this.secondaryStatus = secondaryStatus;
    this.loginStatus = loginStatus;
    this.fanStatus = fanStatus;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // ConstraintLayout root without adding it. addView then attaches the root when attachToParent
    // is true.
    View root = inflater.inflate(ResourceIdsB2.drawerHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported. For example, with both the barrier and the
    // avatar missing, the block breaks at the barrier and id stays ResourceIds.barrier.
    missingId: {
      id = ResourceIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.primaryStatus;
      MenuVariousStatusView primaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (primaryStatus == null) {
        break missingId;
      }

      id = ResourceIds.secondaryStatus;
      MenuVariousStatusView secondaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (secondaryStatus == null) {
        break missingId;
      }

      id = ResourceIds.loginStatus;
      LoginStatusView loginStatus = ViewBindings.findChildViewById(rootView, id);
      if (loginStatus == null) {
        break missingId;
      }

      id = ResourceIds.fanStatus;
      ZalnoLixStatusView fanStatus = ViewBindings.findChildViewById(rootView, id);
      if (fanStatus == null) {
        break missingId;
      }

      id = ResourceIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed. A root of
      // another type therefore fails with ClassCastException rather than a missing-view error.
      return new DrawerHeaderBinding((ConstraintLayout) rootView, barrier, closeButton,
          primaryStatus, secondaryStatus, loginStatus, fanStatus, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
