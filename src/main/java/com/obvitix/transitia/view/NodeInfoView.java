package com.obvitix.transitia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvitix.transitia.databinding.ViewNodeInfoBinding;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.theme.Theme;

import app.util.ColorUtils2;

/**
 * The map screen's node info bar: the selected node's name, the layer it belongs to as subtitle,
 * a favourite button, and a loading indicator shown while the system is being set up.
 */
public class NodeInfoView extends LinearLayout {
    private final ViewNodeInfoBinding binding;

    public NodeInfoView(Context context) {
        this(context, null);
    }

    public NodeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewNodeInfoBinding.inflate(LayoutInflater.from(context), this);
    }

    public ViewNodeInfoBinding getBinding() {
        return binding;
    }

    /** Tints the bar with the system theme's block colour. */
    public void setTheme(Theme theme) {
        ColorUtils2.applyTint(this, theme.getBlockColor());
    }

    /** While loading, only the progress indicator shows; the texts come back when loading ends. */
    public void setLoadingUI(boolean isLoading) {
        binding.loadingProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.titleText.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        binding.subTitleText.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    public void hideLoading() {
        setLoadingUI(false);
    }

    /** The subtitle names the node's layer; an unknown layer leaves it empty. */
    public void setLayerUI(Layer layer) {
        setSubTitleText(layer != null ? layer.getName() : null);
    }

    public void setTitleText(String text) {
        binding.titleText.setText(text);
    }

    public void setSubTitleText(String text) {
        binding.subTitleText.setText(text);
    }

    /** A node is known: its title and layer line are shown in place of the loading indicator. */
    public void showNodeDetails() {
        hideLoading();
    }

    public void setOnClickTitleTextView(View.OnClickListener listener) {
        binding.titleText.setOnClickListener(listener);
    }

    public void setOnClickFavoriteButton(View.OnClickListener listener) {
        binding.favoriteButton.setOnClickListener(listener);
    }
}
