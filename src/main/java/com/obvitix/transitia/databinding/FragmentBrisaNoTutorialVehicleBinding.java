/*
 * Binds the vehicle tutorial page, a ScrollView root with two images, to typed final fields.
 * inflate creates the view tree from the layout resource and passes its root to bind. bind finds
 * the images by id in order and fails on the first one missing. Instances come only from these
 * factories, because the constructor is private.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

public final class FragmentBrisaNoTutorialVehicleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  private FragmentBrisaNoTutorialVehicleBinding(@NonNull ScrollView rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrisaNoTutorialVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrisaNoTutorialVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attaching is done manually, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutResources.fragment_via_alert_tutorial_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrisaNoTutorialVehicleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = ResourceIds.vehicle_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.vehicle_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // The ScrollView cast is reached only when both images exist; a root of another type throws
      // ClassCastException here.
      return new FragmentBrisaNoTutorialVehicleBinding((ScrollView) rootView, firstImage,
          secondImage);
    }
    // id names the first image not found. For example, if vehicle_first_image is present but
    // vehicle_second_image is not, id ends as vehicle_second_image and the message reports that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
