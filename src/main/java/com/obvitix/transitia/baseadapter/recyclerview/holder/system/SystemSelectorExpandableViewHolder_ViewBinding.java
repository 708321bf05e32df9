/*
 * Connects SystemSelectorExpandableViewHolder's five @BindView fields to views found by id under
 * the row's root view, and nulls them again on unbind. The holder's ButterKnife.bind call creates
 * this binding, so these lookups finish before the holder applies its initial state.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.system;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;

public class SystemSelectorExpandableViewHolder_ViewBinding implements Unbinder {
  private SystemSelectorExpandableViewHolder target;

  @UiThread
  public SystemSelectorExpandableViewHolder_ViewBinding(SystemSelectorExpandableViewHolder target,
      View source) {
    this.target = target;

    // highlightView and seperatorView stay plain View. The other three are checked against their
    // AppCompat classes, and a missing id or a wrong type throws.
    target.highlightView = Utils.findRequiredView(source, R.id.selection_indicator, "field 'highlightView'");
    target.seperatorView = Utils.findRequiredView(source, R.id.seperator_view, "field 'seperatorView'");
    target.iconImgView = Utils.findRequiredViewAsType(source, R.id.system_icon, "field 'iconImgView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", AppCompatTextView.class);
    target.optionImgView = Utils.findRequiredViewAsType(source, R.id.more_imageview, "field 'optionImgView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSelectorExpandableViewHolder target = this.target;
    // A repeat call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highlightView = null;
    target.seperatorView = null;
    target.iconImgView = null;
    target.titleTextView = null;
    target.optionImgView = null;
  }
}
