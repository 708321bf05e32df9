/*
 * Binds the four views of a SystemSearchActivity layout to the activity's fields and later clears
 * them. The constructor looks up each view by id under the given source view and stores it on the
 * target. unbind then nulls the same fields and refuses a second call, so it may run once per
 * binding.
 */
package com.obvitix.transitia;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.obvitix.transitia.utility.tabview.FontAwareTabLayout;
import com.obvitix.transitia.view.CustomToolbar;

public class SystemSearchActivity_ViewBinding implements Unbinder {
  private SystemSearchActivity target;

  @UiThread
  public SystemSearchActivity_ViewBinding(SystemSearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", FontAwareTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.scanQrCodeButton = Utils.findRequiredViewAsType(source, R.id.button_scan_qr, "field 'scanQrCodeButton'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSearchActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.scanQrCodeButton = null;
  }
}
