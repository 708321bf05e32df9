/*
 * Fills a search result row that shows a single title and an icon, either from a plain string or
 * from a Node and its Layer. The constructor runs ButterKnife.bind, so the bind methods can use
 * the view fields only after it has run. When a keyword is given, the title text goes through
 * highlightText, which colors the first exact match one shade and the rest of the text another.
 * Node binds also choose an icon URL and pixel size and pass the load to Picasso. The clear button
 * starts hidden, and within this class only bindRecentNode makes it visible.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitix.transitia.R;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.search.SearchObject;
import com.obvitix.transitia.model.object.theme.Theme;
import com.squareup.picasso.Picasso;

import viewholder.BaseExpandableViewHolder;

import styling.ColorUtils;
import styling.TextViewStyler;

import drawables.Drawables;

public class SearchNodeListExpandableViewHolder extends BaseExpandableViewHolder {

    @BindView(R.id.background_changer_search_card)
    public View backgroundChanger;

    @BindView(R.id.title_search_card)
    public TextView titleName;

    @BindView(R.id.clear_search_card_imageview)
    public ImageButton clearImgView;

    @BindView(R.id.icon_search_card)
    public ImageView icon;

    @BindView(R.id.layout_background_content)
    public View backgroundContent;

    private Context context;

    public View rootView;

    public SearchNodeListExpandableViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.context = rootView.getContext();
        // Assigns the @BindView fields through the matching _ViewBinding class, so the
        // clearImgView and titleName calls below depend on this running first.
        ButterKnife.bind(this, rootView);
        // Hidden by default so that a row reused from the recent list does not keep its clear
        // button; bindRecentNode decides visibility again on every bind.
        clearImgView.setVisibility(View.GONE);
        TextViewStyler.applyStyle(context, titleName);
    }

    /**
     * Colors the whole string with normalColor, then colors only the first exact, case-sensitive
     * match of keyword with highlightColor. For example, "Central Station" with keyword "Station"
     * gives a normal span over 0 to 15 and a highlight span over 8 to 15.
     */
    private SpannableString highlightText(String str, String keyword, int highlightColor, int normalColor) {
        SpannableString vSpanString = new SpannableString(str);
        vSpanString.setSpan(new ForegroundColorSpan(normalColor), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no match, the string keeps its normal color only. A null keyword throws here, so
        // callers must pass a non-null value.
        if (!str.contains(keyword)) return vSpanString;
        vSpanString.setSpan(new ForegroundColorSpan(highlightColor),
                str.indexOf(keyword), str.indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return vSpanString;
    }

    public void bindTitleRes(@StringRes int resId, Theme systemTheme) {
        bindTitle(context.getString(resId), systemTheme);
    }

    public void bindTitle(String name, Theme systemTheme) {
        bindTitleHighlight(name, "", systemTheme);
    }

    /**
     * keyword must not be null, because equals is called on it. The theme argument is not read.
     */
    public void bindTitleHighlight(String name, String keyword, Theme theme) {
        titleName.setText(name);
        int denimColor =  ContextCompat.getColor(context, R.color.denim);

        // An empty keyword skips spans and colors the whole title denim.
        if (keyword.equals("")) {
            titleName.setTextColor(denimColor);
        } else {
            // Here the match is drawn in denim at 35% alpha and the rest in full denim.
            // bindNodeWithPrefix uses these two colors the other way round.
            titleName.setText(highlightText(titleName.getText().toString(), keyword, ColorUtils.withAlpha(denimColor, 0.35f), denimColor));
        }
    }

    public void bindNode(Node node, Layer layer, String keyword, Theme theme) {
        bindNodeWithPrefix(node, layer, keyword, "", theme);
    }

    public void bindRecentNode(Node node, Layer layer, String keyword, Theme theme, SearchObject.SearchContent content) {
        bindNode(node, layer, keyword, theme);
        if (content == SearchObject.SearchContent.RECENT_NODE) {
            clearImgView.setVisibility(View.VISIBLE);
        } else {
            clearImgView.setVisibility(View.GONE);
        }
    }

    /**
     * prefix is placed before the node name and counts toward the highlight search, so a keyword
     * that runs across the prefix can still match.
     */
    public void bindNodeWithPrefix(Node node, Layer layer, String keyword, String prefix, Theme theme) {
        // Node name
        titleName.setText(prefix + node.getName());

        // Text color
        int denimColor =  ContextCompat.getColor(context, R.color.denim);

        if (keyword.equals("")) {
            titleName.setTextColor(denimColor);
        } else {
            // The matched keyword is drawn in full denim and the rest of the title in denim at 35%
            // alpha.
            titleName.setText(
                    highlightText(
                            titleName.getText().toString(), keyword,
                            denimColor,
                            ColorUtils.withAlpha(denimColor, 0.35f)));
        }

        // Icon
        int newIconSize;
        // When getIxvoToType is non-null, its icon URL is used at the length_24 size. Otherwise
        // the layer's search icon is used at length_32. The layer is read only in that second
        // case.
        boolean hasFavorite = node.getIxvoToType() != null;
        String iconUrl;

        if (hasFavorite) {
            newIconSize = context.getResources().getDimensionPixelOffset(R.dimen.length_24);
            iconUrl = node.getIxvoToType().getIconUrl();
        } else {
            newIconSize = context.getResources().getDimensionPixelOffset(R.dimen.length_32);
            iconUrl = layer.getIconSearchUrl();
        }

        // A null or whitespace-only URL goes to the placeholder branch instead of Picasso.
        if (iconUrl != null && !iconUrl.trim().isEmpty()) {
            Picasso.get().load(iconUrl)
                    .d(Drawables.placeholderNode)
                    .j(Drawables.placeholderNode)
                    .k(newIconSize, newIconSize)
                    .a()
                    .into(icon);
        } else {
            // A null path ends any load still pending on this view before the placeholder is set.
            Picasso.get().load((String) null).into(icon);
            icon.setImageResource(Drawables.placeholderNode);
        }
    }
}
