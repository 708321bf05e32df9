/*
 * Connects each view field of SearchNodeListExpandableViewHolder to its view in the row layout,
 * and disconnects them again. The constructor assigns five fields from the source view, and unbind
 * sets the same five back to null. Neither rootView nor context is touched here.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitix.transitia.R;

public class SearchNodeListExpandableViewHolder_ViewBinding implements Unbinder {
    private SearchNodeListExpandableViewHolder target;

    @UiThread
    public SearchNodeListExpandableViewHolder_ViewBinding(SearchNodeListExpandableViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is not in the layout. The string is the
        // field description used in that error message.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_search_card, "field 'titleName'", TextView.class);
        // The typed lookups also cast the found view, so a layout view of a different class fails
        // here instead of at a later use.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon_search_card, "field 'icon'", ImageView.class);
        target.clearImgView = Utils.findRequiredViewAsType(source, R.id.clear_search_card_imageview, "field 'clearImgView'", ImageButton.class);
        target.backgroundContent = Utils.findRequiredView(source, R.id.layout_background_content, "field 'backgroundContent'");
        target.backgroundChanger = Utils.findRequiredView(source, R.id.background_changer_search_card, "field 'backgroundChanger'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNodeListExpandableViewHolder target = this.target;
        // unbind may be called only once per binding. A second call finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the holder from keeping references to views of a layout that
        // is no longer in use. Any bind call after this would hit null fields.
        target.titleName = null;
        target.icon = null;
        target.clearImgView = null;
        target.backgroundContent = null;
        target.backgroundChanger = null;
    }
}
