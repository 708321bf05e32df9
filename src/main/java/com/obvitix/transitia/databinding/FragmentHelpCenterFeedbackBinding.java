/*
 * Wraps the inflated help-center feedback layout so callers reach its views through typed final
 * fields instead of repeated lookups. The root is held along with fourteen child views. inflate()
 * builds the tree from LayoutResources.fragment_help_center_feedback, optionally attaches it to a
 * parent, and passes the root to bind(). bind() looks up each required child by its ResourceIds
 * entry in a fixed order. It either returns a fully populated binding or throws an exception
 * naming the first id it could not find. The instance holds no state beyond these view references.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvitix.transitia.LayoutResources;
import com.obvitix.transitia.ResourceIds;

import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textfield.ClearableTextForm;
import io.belbevia.viaui.view.textfield.DatePickerTextForm;
import io.belbevia.viaui.view.textfield.DropdownTextForm;
import io.belbevia.viaui.view.textfield.MultilineTextForm;
import io.belbevia.viaui.view.textfield.TimePickerTextForm;

/**
 * Every field is final and is set once by the private constructor, which only bind() calls, and
 * bind() calls it only after every lookup succeeded.
 */
public final class FragmentHelpCenterFeedbackBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); bind() fills it by casting the view it was given
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViaButton btnSubmit;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DatePickerTextForm datePicker;

  @NonNull
  public final MultilineTextForm multilineTextForm;

  /**
   * The five ClearableTextForm fields share one type and differ only by the id each is looked up
   * with. If their ids are swapped in the layout, callers get a different form under the same
   * field name, and nothing fails at compile time.
   */
  @NonNull
  public final ClearableTextForm firstClearableForm;

  @NonNull
  public final ClearableTextForm secondClearableForm;

  @NonNull
  public final ClearableTextForm thirdClearableForm;

  @NonNull
  public final DropdownTextForm dropdownTextForm;

  @NonNull
  public final ClearableTextForm fourthClearableForm;

  @NonNull
  public final TimePickerTextForm timePicker;

  @NonNull
  public final ClearableTextForm fifthClearableForm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the references exactly as given and checks none of them; the non-null guarantee comes
   * from bind().
   */
  private FragmentHelpCenterFeedbackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ViaButton btnSubmit, @NonNull LinearLayout container,
      @NonNull DatePickerTextForm datePicker, @NonNull MultilineTextForm multilineTextForm,
      @NonNull ClearableTextForm firstClearableForm,
      @NonNull ClearableTextForm secondClearableForm,
      @NonNull ClearableTextForm thirdClearableForm, @NonNull DropdownTextForm dropdownTextForm,
      @NonNull ClearableTextForm fourthClearableForm, @NonNull TimePickerTextForm timePicker,
      @NonNull ClearableTextForm fifthClearableForm, @NonNull TextView tvTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.datePicker = datePicker;
    this.multilineTextForm = multilineTextForm;
    this.firstClearableForm = firstClearableForm;
    this.secondClearableForm = secondClearableForm;
    this.thirdClearableForm = thirdClearableForm;
    this.dropdownTextForm = dropdownTextForm;
    this.fourthClearableForm = fourthClearableForm;
    this.timePicker = timePicker;
    this.fifthClearableForm = fifthClearableForm;
    this.tvTitle = tvTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object that bind() received, typed as CoordinatorLayout because of the cast
   * there.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root gets no parent-derived layout
   * parameters; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static FragmentHelpCenterFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentHelpCenterFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, and
    // bind() needs that root. A non-null parent still supplies the layout parameters for it.
    View root = inflater.inflate(LayoutResources.fragment_help_center_feedback, parent, false);
    // Attaching by hand after inflation leaves root pointing at the layout itself, while still
    // placing it under parent when requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, provided its root is a CoordinatorLayout and every
   * required id exists under it.
   */
  @NonNull
  public static FragmentHelpCenterFeedbackBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so after a break it still names the view that was
    // missing.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the throw
    // below. Lookups stop at the first miss. For example, if app_bar and btn_submit are found but
    // container is not, id stays ResourceIds.container and the remaining views are never searched.
    missingId: {
      id = ResourceIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.btn_submit;
      ViaButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ResourceIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.date_picker;
      DatePickerTextForm datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = ResourceIds.multiline_text_form;
      MultilineTextForm multilineTextForm = ViewBindings.findChildViewById(rootView, id);
      if (multilineTextForm == null) {
        break missingId;
      }

      id = ResourceIds.first_clearable_form;
      ClearableTextForm firstClearableForm = ViewBindings.findChildViewById(rootView, id);
      if (firstClearableForm == null) {
        break missingId;
      }

      id = ResourceIds.second_clearable_form;
      ClearableTextForm secondClearableForm = ViewBindings.findChildViewById(rootView, id);
      if (secondClearableForm == null) {
        break missingId;
      }

      id = ResourceIds.third_clearable_form;
      ClearableTextForm thirdClearableForm = ViewBindings.findChildViewById(rootView, id);
      if (thirdClearableForm == null) {
        break missingId;
      }

      id = ResourceIds.dropdown_text_form;
      DropdownTextForm dropdownTextForm = ViewBindings.findChildViewById(rootView, id);
      if (dropdownTextForm == null) {
        break missingId;
      }

      id = ResourceIds.fourth_clearable_form;
      ClearableTextForm fourthClearableForm = ViewBindings.findChildViewById(rootView, id);
      if (fourthClearableForm == null) {
        break missingId;
      }

      id = ResourceIds.time_picker;
      TimePickerTextForm timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = ResourceIds.fifth_clearable_form;
      ClearableTextForm fifthClearableForm = ViewBindings.findChildViewById(rootView, id);
      if (fifthClearableForm == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a CoordinatorLayout, even though every child was found.
      return new FragmentHelpCenterFeedbackBinding((CoordinatorLayout) rootView, appBar, btnSubmit,
          container, datePicker, multilineTextForm, firstClearableForm, secondClearableForm,
          thirdClearableForm, dropdownTextForm, fourthClearableForm, timePicker,
          fifthClearableForm, tvTitle, toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message. It throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout that lacks a required view fails at bind time rather
    // than yielding a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
