/*
 * Fills a search result row with a title, a description and an icon, built from a Network and a
 * Layer. The constructor binds the views, hides the clear button and styles both text views.
 * bindNetwork and bindRecentNetwork both lead into bindNetworkWithPrefix. That method sets the
 * text only when the network is non-null and the icon only when the layer is non-null, and always
 * resets the title color.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitix.transitia.R;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.search.SearchObject;
import com.obvitix.transitia.model.object.theme.Theme;
import com.squareup.picasso.Picasso;

import viewholder.BaseExpandableViewHolder;

import styling.TextViewStyler;

import drawables.Drawables;

import textformat.TextViewUtils;

public class SearchTitleDescExpandableViewHolder extends BaseExpandableViewHolder {

    private Context context;
    public View rootView;

    @BindView(R.id.title_textview)
    public TextView titleTextView;

    @BindView(R.id.description_textview)
    public TextView descTextView;

    @BindView(R.id.icon_search_card)
    public ImageView icon;

    @BindView(R.id.clear_search_card_imageview)
    public ImageButton clearImgView;

    @BindView(R.id.box_click_search_card)
    public View boxClick;

    @BindView(R.id.background_changer_search_card)
    public View backgroundChanger;

    /**
     * The context is passed in rather than read from itemView, and it is used for styling and
     * color lookups.
     */
    public SearchTitleDescExpandableViewHolder(View itemView, Context context) {
        super(itemView);

        this.rootView = itemView;
        this.context = context;

        ButterKnife.bind(this, itemView);
        clearImgView.setVisibility(View.GONE);

        TextViewStyler.applyStyle(context, titleTextView);
        TextViewStyler.applyStyle(context, descTextView);
    }

    public void bindNetwork(@Nullable Network data, Layer layer, String keyword, Theme theme) {
        bindNetworkWithPrefix(data, layer, keyword, "", theme);
    }

    /**
     * Shows the clear button for recent rows and hides it for all other rows.
     */
    public void bindRecentNetwork(@Nullable Network data, Layer layer, String keyword, Theme theme, SearchObject.SearchContent content) {
        bindNetwork(data, layer, keyword, theme);
        if (content == SearchObject.SearchContent.RECENT_NETWORK) {
            clearImgView.setVisibility(View.VISIBLE);
        } else {
            clearImgView.setVisibility(View.GONE);
        }
    }

    public void bindNetworkWithPrefix(@Nullable Network data, @Nullable Layer layer, String keyword, String prefix, Theme theme) {
        // When data is null, the title and description keep whatever text they last showed. This
        // is how a reused row behaves.
        if (data != null) {
            // For example, the prefix "→ " and the name "Red Line" give "→ Red Line". A null name
            // is formatted as the text "null".
            titleTextView.setText(String.format("%s%s", prefix, data.getName()));
            descTextView.setText(data.getInfo());
            // Runs after setText, so the formatting applies to the info text just set.
            TextViewUtils.applyFormatting(descTextView);
        }
        // When layer is null, the icon is left as it was, including any load still in progress.
        if (layer != null) {
            String iconUrl = layer.getIconUrl();
            if (iconUrl != null && !iconUrl.trim().isEmpty()) {
                Picasso.get().load(iconUrl).e().j(Drawables.placeholderNetwork).d(Drawables.placeholderNetwork).into(icon);
            } else {
                // Cancels any pending Picasso load on this view so that it cannot replace the
                // placeholder set next.
                Picasso.get().cancelRequest(icon);
                icon.setImageResource(Drawables.placeholderNetwork);
            }
        }

        // Title color
        int denimColor =  ContextCompat.getColor(context, R.color.denim);
        // Runs on every call, whether or not data or layer is null.
        titleTextView.setTextColor(denimColor);
    }
}
