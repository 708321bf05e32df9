/*
 * Displays one row of the system list, either as an "add system" entry or as a system with its
 * name, icon, lock marker and add or open buttons. Three flags, addMode, highlighted and
 * separatorVisible, each have a setter that stores the flag and updates the views. The constructor
 * replays the current values through resetState so the views match the defaults. bindSearchObject
 * fills the row from a SearchSystemObject. Icons come from a URL through Picasso, or from a
 * rounded letter drawn with TextDrawable when no URL is present. The system theme supplies the
 * colors when it exists, and fixed resource colors are used otherwise.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.system;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitix.transitia.R;
import com.obvitix.transitia.model.object.search.system.SearchSystemObject;
import com.obvitix.transitia.model.object.theme.Theme;
import com.squareup.picasso.Picasso;

import com.amulyakhare.textdrawable.TextDrawable;

import io.belbevia.viaui.view.button.ViaButton;

import viewholder.BaseExpandableViewHolder;

import fonts.Typefaces;

import app.util.DimensionUtils;

public class AddSystemExpandableViewHolder extends BaseExpandableViewHolder {

    @BindView(R.id.selection_indicator)
    public View highlightView;

    @BindView(R.id.seperator_view)
    public View seperatorView;

    @BindView(R.id.system_icon)
    public AppCompatImageView iconImgView;

    @BindView(R.id.title_textview)
    public AppCompatTextView titleTextView;

    @BindView(R.id.layout_right_button)
    public ConstraintLayout rightConstraintLayout;

    @BindView(R.id.button_add_system)
    public ViaButton addSystemButton;

    @BindView(R.id.button_open_system)
    public ViaButton openSystemButton;

    /**
     * The defaults give a normal, unhighlighted row with its separator shown, and the constructor
     * applies them through resetState.
     */
    private boolean addMode = false;
    private boolean highlighted = false;
    private boolean separatorVisible = true;
    public View rootView;
    private Context context;

    public AddSystemExpandableViewHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView;
        this.context = context;
        ButterKnife.bind(this, itemView);

        // Needs the bound views, so it must come after ButterKnife.bind. With the defaults, the
        // title reads "unnamed" in denim, highlightView is GONE and the separator is VISIBLE.
        resetState();
    }

    private void clearLockIcon() {
        setLockIconVisible(false);
    }

    /**
     * Sets only the end drawable, ic_lock or none, and clears the start, top and bottom drawables
     * each time.
     */
    private void setLockIconVisible(boolean visible) {
        if (visible) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock, 0);
        } else {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Theme colors are used when the system has a theme. Otherwise applyFallbackStyle uses fixed
     * light gray text on a denim35 background.
     */
    private void applySystemStyle(@NonNull com.obvitix.transitia.model.object.system.System system, @Nullable Theme theme) {
        if (theme != null) {
            loadSystemIcon(system.getNameEN(), system.getIconUrl(), theme.getPrimaryTextColor(), theme.getPrimaryColor());
        } else {
            applyFallbackStyle(system.getNameEN(), system.getIconUrl());
        }
    }

    /**
     * A null system leaves the title, icon and lock state as they were.
     */
    private void bindSystem(@Nullable com.obvitix.transitia.model.object.system.System data) {
        if (data == null) {
            return;
        }
        applySystemStyle(data, data.getTheme());

        titleTextView.setText(data.getName());

        // The lock is shown for systems that are not public.
        setLockIconVisible(!data.isPublic());
    }

    private void applyFallbackStyle(@Nullable String englishName, @Nullable String iconUrl) {
        loadSystemIcon(englishName, iconUrl, ContextCompat.getColor(context, R.color.light_gray), ContextCompat.getColor(context, R.color.denim35));
    }

    private void loadSystemIcon(@Nullable String engName, @Nullable String iconUrl, @ColorInt int primaryTextColor, @ColorInt int primaryColor) {
        // A null or blank URL draws a letter instead of loading a remote image.
        if (iconUrl == null || iconUrl.trim().isEmpty()) {
            // No icon: draw the first letter of the English name instead
            if (engName == null || engName.trim().isEmpty()) {
                // A null or blank name falls back to "?", so substring(0, 1) always has at least
                // one character to take. For example, "  Metro " is trimmed to "Metro" and gives
                // "M".
                engName = "?";
            }
            String letter = engName.trim().substring(0, 1);
            // The letter uses the semibold primary font at 28dp, on a rounded rectangle of
            // primaryColor with corner value 10.
            TextDrawable iconLetter = TextDrawable.builder()
                    .beginConfig()
                    .textColor(primaryTextColor)
                    .useFont(Typefaces.get(context, Typefaces.Style.PRIMARY_SEMIBOLD))
                    .fontSize(DimensionUtils.dpToPx(28))
                    .endConfig()
                    .buildRoundRect(letter, primaryColor, 10);
            iconImgView.setImageDrawable(iconLetter);
        } else {
            hj.a_2 transformation = new hj.a_2(10, 0);
            Picasso.get()
                    .load(iconUrl)
                    .l(transformation)
                    .into(iconImgView);
        }
    }

    private void resetState() {
        setAddMode(isAddMode());
        setHighlighted(isHighlighted());
        setSeparatorVisible(isSeparatorVisible());
    }

    public ViaButton getAddSystemButton() {
        return addSystemButton;
    }

    public ViaButton getOpenSystemButton() {
        return openSystemButton;
    }

    public boolean isAddMode() {
        return addMode;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSeparatorVisible() {
        return separatorVisible;
    }

    /**
     * addMode true shows the add entry: a fixed title and icon, highlightView INVISIBLE and the
     * button area GONE. It does not change the highlighted flag, so isHighlighted may still return
     * true.
     */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;

        if (addMode) {
            titleTextView.setText(R.string.add_system);
            clearLockIcon();
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.denim35));
            iconImgView.setImageResource(R.drawable.mode_add_system);

            titleTextView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.VISIBLE);
            highlightView.setVisibility(View.INVISIBLE);
            rightConstraintLayout.setVisibility(View.GONE);
        } else {
            titleTextView.setText(R.string.unnamed);
            clearLockIcon();
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.denim));
            titleTextView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.VISIBLE);
        }
    }

    public void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;

        if (isHighlighted) {
            highlightView.setVisibility(View.VISIBLE);
        } else {
            // GONE here, while setAddMode(true) uses INVISIBLE.
            highlightView.setVisibility(View.GONE);
        }
    }

    public void setSeparatorVisible(boolean visible) {
        this.separatorVisible = visible;

        if (visible) {
            seperatorView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the separator keeps its space in the layout.
            seperatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * searchObject must not be null. A null system inside it leaves the text and icon unchanged,
     * but the button area is still updated.
     */
    public void bindSearchObject(SearchSystemObject searchObject) {
        bindSystem(searchObject.getSystem());

        // Default systems never show the button area. For the others, exactly one button shows:
        // open when the system is already added, add when it is not.
        if (!searchObject.isDefault()) {
            rightConstraintLayout.setVisibility(View.VISIBLE);
            // hide button and show only by system state
            if (searchObject.isAdded()) {
                addSystemButton.setVisibility(View.GONE);
                openSystemButton.setVisibility(View.VISIBLE);
            } else {
                addSystemButton.setVisibility(View.VISIBLE);
                openSystemButton.setVisibility(View.GONE);
            }
        } else {
            rightConstraintLayout.setVisibility(View.GONE);
        }
    }
}
