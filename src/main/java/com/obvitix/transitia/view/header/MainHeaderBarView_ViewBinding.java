/*
 * Binds seven views of a MainHeaderBarView to its fields by id, and clears them again on unbind,
 * in the ButterKnife Unbinder form.
 */
package com.obvitix.transitia.view.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;

public class MainHeaderBarView_ViewBinding implements Unbinder {
  private MainHeaderBarView target;

  /**
   * Each lookup searches source for the id and casts the result; ButterKnife throws
   * IllegalStateException, naming the field, when a required view is missing or has the wrong
   * type.
   */
  @UiThread
  public MainHeaderBarView_ViewBinding(MainHeaderBarView target, View source) {
    this.target = target;

    target.iconBadgeImg = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadgeImg'", AppCompatImageView.class);
    target.headerSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.header_subtitle_textview, "field 'headerSubtitleTextView'", TextView.class);
    target.headerTitleTextView = Utils.findRequiredViewAsType(source, R.id.header_title_textview, "field 'headerTitleTextView'", TextView.class);
    target.headerHiddenRoutesRemarksTextView = Utils.findRequiredViewAsType(source, R.id.tv_hidden_routes_remarks, "field 'headerHiddenRoutesRemarksTextView'", TextView.class);
    target.hiddenRoutesRemarksCardView = Utils.findRequiredViewAsType(source, R.id.card_view_hidden_routes_remarks, "field 'hiddenRoutesRemarksCardView'", CardView.class);
    target.gpsButton = Utils.findRequiredViewAsType(source, R.id.gpsbutton, "field 'gpsButton'", ImageView.class);
    target.handleImgView = Utils.findRequiredViewAsType(source, R.id.handle_view, "field 'handleImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHeaderBarView target = this.target;
    // unbind works only once: the target reference is cleared before the fields are nulled, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references that the target held.
    target.iconBadgeImg = null;
    target.headerSubtitleTextView = null;
    target.headerTitleTextView = null;
    target.headerHiddenRoutesRemarksTextView = null;
    target.hiddenRoutesRemarksCardView = null;
    target.gpsButton = null;
    target.handleImgView = null;
  }
}
