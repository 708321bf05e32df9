/*
 * Connects each view field of SearchTitleDescExpandableViewHolder to its view in the row layout,
 * and disconnects them again. The constructor assigns six fields from the source view, five of
 * them through typed lookups and boxClick and backgroundChanger as plain views. unbind sets the
 * same six fields back to null. The rootView and context fields are not touched here.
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

public class SearchTitleDescExpandableViewHolder_ViewBinding implements Unbinder {
    private SearchTitleDescExpandableViewHolder target;

    @UiThread
    public SearchTitleDescExpandableViewHolder_ViewBinding(SearchTitleDescExpandableViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing from the source layout. The quoted field
        // description appears in that error.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descTextView'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon_search_card, "field 'icon'", ImageView.class);
        target.clearImgView = Utils.findRequiredViewAsType(source, R.id.clear_search_card_imageview, "field 'clearImgView'", ImageButton.class);
        // boxClick and backgroundChanger use the untyped lookup, so any View class is accepted for
        // them.
        target.boxClick = Utils.findRequiredView(source, R.id.box_click_search_card, "field 'boxClick'");
        target.backgroundChanger = Utils.findRequiredView(source, R.id.background_changer_search_card, "field 'backgroundChanger'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTitleDescExpandableViewHolder target = this.target;
        // A second unbind throws instead of doing nothing, because target was set to null by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any bind method on the holder would fail on null views, so
        // unbind must come after the last bind.
        target.titleTextView = null;
        target.descTextView = null;
        target.icon = null;
        target.clearImgView = null;
        target.boxClick = null;
        target.backgroundChanger = null;
    }
}
