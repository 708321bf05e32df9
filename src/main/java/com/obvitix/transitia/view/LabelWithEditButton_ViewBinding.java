/*
 * Fills a LabelWithEditButton's package-private view fields from the views under the given root,
 * and clears them again on unbind, which can run only once.
 */
package com.obvitix.transitia.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;

public class LabelWithEditButton_ViewBinding implements Unbinder {
  private LabelWithEditButton target;

  @UiThread
  public LabelWithEditButton_ViewBinding(LabelWithEditButton target, View source) {
    this.target = target;

    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.titleLabel, "field 'titleLabel'", TextView.class);
    // The row container is bound as a plain View, so only its presence is checked, not its type.
    target.layoutGroup = Utils.findRequiredView(source, R.id.textBox, "field 'layoutGroup'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.editIcon = Utils.findRequiredViewAsType(source, R.id.editIcon, "field 'editIcon'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelWithEditButton target = this.target;
    // A repeated unbind throws. Otherwise the target is detached first and then each view field is
    // nulled, after which refreshViews or getText on that row would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.layoutGroup = null;
    target.textView = null;
    target.editIcon = null;
    target.editText = null;
  }
}
