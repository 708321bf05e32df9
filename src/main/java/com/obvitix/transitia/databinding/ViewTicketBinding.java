/*
 * Binds the ticket layout's view tree to one object with a final field for each required view:
 * icons, buttons, containers and text views. inflate builds the tree and hands it to bind. bind
 * looks up every child by ID in a fixed sequence and stops at the first one missing. Only when all
 * lookups succeed does it call the private constructor, so a returned binding never holds a null
 * view and callers can use its fields without checks.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

/**
 * Instances come only from bind, so every field points into the single view tree that the binding
 * was built from.
 */
public final class ViewTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LinearLayout firstContainer;

  /**
   * Not a separate child view: bind assigns it the same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final LinearLayout fourthContainer;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView stationText;

  @NonNull
  public final TextView routeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView extraTextOne;

  @NonNull
  public final TextView extraTextTwo;

  @NonNull
  public final TextView extraTextThree;

  /**
   * Called only from bind after all 27 child lookups have passed; the argument order must match
   * the order in which bind passes them, because several parameters share a type and a swap would
   * still compile.
   */
  private ViewTicketBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView startIcon,
      @NonNull ImageView endIcon, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull LinearLayout firstContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout secondContainer, @NonNull LinearLayout thirdContainer,
      @NonNull LinearLayout fourthContainer, @NonNull RelativeLayout relativeContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView priceText,
      @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView stationText,
      @NonNull TextView routeText, @NonNull TextView statusText, @NonNull MaterialButton actionButton,
      @NonNull TextView detailText, @NonNull TextView noteText, @NonNull TextView infoText,
      @NonNull TextView extraTextOne, @NonNull TextView extraTextTwo,
      @NonNull TextView extraTextThree) {
    this.rootView = rootView;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstContainer = firstContainer;
    this.contentLayout = contentLayout;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.fourthContainer = fourthContainer;
    this.relativeContainer = relativeContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.stationText = stationText;
    this.routeText = routeText;
    this.statusText = statusText;
    this.actionButton = actionButton;
    this.detailText = detailText;
    this.noteText = noteText;
    this.infoText = infoText;
    this.extraTextOne = extraTextOne;
    this.extraTextTwo = extraTextTwo;
    this.extraTextThree = extraTextThree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout attributes are not resolved against any container
    // and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and honored by hand afterward, so bind
    // always receives the layout root itself rather than the parent; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(LayoutResources.viewTicket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the root has already been added
    // to the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ViewTicketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in declaration order and the first failure breaks out; if both firstButton
    // and priceText were missing, only firstButton's ID would be reported.
    missingId: {
      id = ResourceIds.startIcon;
      // The result of findChildViewById takes the type of the variable it is assigned to, so a
      // view with this ID but of another class throws ClassCastException here instead of being
      // reported as missing.
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ResourceIds.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = ResourceIds.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.thirdIcon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.firstContainer;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      // Unlike the other views, this one is not looked up; the root is cast, and a
      // non-ConstraintLayout root fails here with ClassCastException, after the first eight
      // lookups have already passed.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.secondContainer;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = ResourceIds.thirdContainer;
      LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = ResourceIds.fourthContainer;
      LinearLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = ResourceIds.relativeContainer;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      // The titleText field is found under the ticketTitleText ID.
      id = ResourceIds.ticketTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.stationText;
      TextView stationText = ViewBindings.findChildViewById(rootView, id);
      if (stationText == null) {
        break missingId;
      }

      id = ResourceIds.routeText;
      TextView routeText = ViewBindings.findChildViewById(rootView, id);
      if (routeText == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.actionButton;
      // Besides firstButton and secondButton, this is the third view that must be a
      // MaterialButton, or the assignment throws.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIds.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.extraTextOne;
      TextView extraTextOne = ViewBindings.findChildViewById(rootView, id);
      if (extraTextOne == null) {
        break missingId;
      }

      id = ResourceIds.extraTextTwo;
      TextView extraTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (extraTextTwo == null) {
        break missingId;
      }

      id = ResourceIds.extraTextThree;
      TextView extraTextThree = ViewBindings.findChildViewById(rootView, id);
      if (extraTextThree == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field; contentLayout refers to the same
      // object, so the binding holds the root twice.
      return new ViewTicketBinding((ConstraintLayout) rootView, startIcon, endIcon, firstButton,
          secondButton, firstIcon, secondIcon, thirdIcon, firstContainer, contentLayout,
          secondContainer, thirdContainer, fourthContainer, relativeContainer, titleText,
          subtitleText, priceText, dateText, timeText, stationText, routeText, statusText,
          actionButton, detailText, noteText, infoText, extraTextOne, extraTextTwo,
          extraTextThree);
    }
    // Reached only by a break, with id still holding the ID that was not found; getResourceName
    // turns it into the resource's full name for the message, which surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
