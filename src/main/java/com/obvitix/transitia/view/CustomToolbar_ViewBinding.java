/*
 * Connects a CustomToolbar's public view fields to the views found by id under the given root, and
 * clears them later. The constructor looks up each id and casts the view to the field's type,
 * failing if a view is missing or has another type. unbind nulls every field and detaches the
 * target, so it can run only once per binding.
 */
package com.obvitix.transitia.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;

public class CustomToolbar_ViewBinding implements Unbinder {
  /**
   * Toolbar whose fields were filled. It becomes null once unbind has run, which marks the binding
   * as used up.
   */
  private CustomToolbar target;

  @UiThread
  public CustomToolbar_ViewBinding(CustomToolbar target, View source) {
    this.target = target;

    // Each lookup passes a field description for the error message used when the id is missing or
    // the view has the wrong class, so a layout mismatch shows up at construction time.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AutoResizeTextView.class);
    target.editTextContainer = Utils.findRequiredViewAsType(source, R.id.actionbar_edit_text_container, "field 'editTextContainer'", RelativeLayout.class);
    target.dualTextviewContainer = Utils.findRequiredViewAsType(source, R.id.dual_textview_container, "field 'dualTextviewContainer'", LinearLayout.class);
    target.singleTextviewContainer = Utils.findRequiredViewAsType(source, R.id.single_textview_container, "field 'singleTextviewContainer'", LinearLayout.class);
    target.fromToContainer = Utils.findRequiredViewAsType(source, R.id.fromto_container, "field 'fromToContainer'", RelativeLayout.class);
    target.toolbarEditText = Utils.findRequiredViewAsType(source, R.id.toolbar_editText, "field 'toolbarEditText'", EditText.class);
    target.toolbarHelper = Utils.findRequiredViewAsType(source, R.id.toolbar_helper, "field 'toolbarHelper'", TextView.class);
    target.toolbarTitleSingle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_single, "field 'toolbarTitleSingle'", AutoResizeTextView.class);
    target.toolbarSystemIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_system_imgview, "field 'toolbarSystemIcon'", ImageView.class);
    target.toolbarArrow = Utils.findRequiredViewAsType(source, R.id.toolbar_arrow, "field 'toolbarArrow'", ImageView.class);
    target.idealContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_ideal_container, "field 'idealContainer'", LinearLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomToolbar target = this.target;
    // A second unbind call throws instead of doing nothing. The target reference is cleared before
    // the fields, so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the toolbar's view fields are null, so a later setMode or setTitle on that
    // toolbar would throw NullPointerException.
    target.toolbarTitle = null;
    target.editTextContainer = null;
    target.dualTextviewContainer = null;
    target.singleTextviewContainer = null;
    target.fromToContainer = null;
    target.toolbarEditText = null;
    target.toolbarHelper = null;
    target.toolbarTitleSingle = null;
    target.toolbarSystemIcon = null;
    target.toolbarArrow = null;
    target.idealContainer = null;
    target.backImageView = null;
  }
}
