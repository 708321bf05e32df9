/*
 * Connects the seven view fields of AddSystemExpandableViewHolder to views in the row layout, and
 * clears them in unbind. Lookups that name a class also cast the view, so a layout view of a
 * different type fails during construction. highlightView and seperatorView accept any View.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.system;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;

import io.belbevia.viaui.view.button.ViaButton;

public class AddSystemExpandableViewHolder_ViewBinding implements Unbinder {

    private AddSystemExpandableViewHolder target;

    @UiThread
    public AddSystemExpandableViewHolder_ViewBinding(com.obvitix.transitia.baseadapter.recyclerview.holder.system.AddSystemExpandableViewHolder target, View source) {
        // The target is stored so that unbind can reach the same holder later.
        this.target = target;

        // A missing id throws at this point, which stops the holder from being built.
        target.highlightView = Utils.findRequiredView(source, R.id.selection_indicator, "field 'highlightView'");
        target.seperatorView = Utils.findRequiredView(source, R.id.seperator_view, "field 'seperatorView'");
        target.iconImgView = Utils.findRequiredViewAsType(source, R.id.system_icon, "field 'iconImgView'", AppCompatImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", AppCompatTextView.class);
        target.rightConstraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_button, "field 'rightConstraintLayout'", ConstraintLayout.class);
        // Both buttons must be ViaButton views in the layout. A view of any other class fails the
        // cast here.
        target.addSystemButton = Utils.findRequiredViewAsType(source, R.id.button_add_system, "field 'addSystemButton'", ViaButton.class);
        target.openSystemButton = Utils.findRequiredViewAsType(source, R.id.button_open_system, "field 'openSystemButton'", ViaButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSystemExpandableViewHolder target = this.target;
        // Guards against a second unbind. The first call sets target to null, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the holder's setters and bind methods would fail on null views, so the
        // holder must not be used once it is unbound.
        target.highlightView = null;
        target.seperatorView = null;
        target.iconImgView = null;
        target.titleTextView = null;
        target.rightConstraintLayout = null;
        target.addSystemButton = null;
        target.openSystemButton = null;
    }
}
