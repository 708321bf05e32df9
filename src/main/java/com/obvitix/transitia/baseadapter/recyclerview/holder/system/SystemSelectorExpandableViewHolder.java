/*
 * Fills one row of the system picker list: an icon, a title, a selection bar, a separator and an
 * options button. A row is either an add entry or a transit system. The three flags mirror the
 * last values passed to their setters, and the constructor pushes their defaults onto the views,
 * so a fresh row shows a loading title, a placeholder letter and a separator. bindSearchResult
 * then marks whether this is the current system and fills the title and icon. It takes colors from
 * the system's theme when there is one, and fixed defaults otherwise.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder.system;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitix.transitia.R;
import com.obvitix.transitia.baseadapter.recyclerview.holder.BaseRecyclerViewHolder;
import com.obvitix.transitia.common.style.ColorContrastUtils;
import com.obvitix.transitia.common.style.FontProvider;
import com.obvitix.transitia.helper.DimenUtils;
import com.obvitix.transitia.model.object.search.system.SearchSystemObject;
import com.obvitix.transitia.model.object.theme.Theme;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import i.a.a.a.a;

public class SystemSelectorExpandableViewHolder extends BaseRecyclerViewHolder {

    public View rootView;

    @BindView(R.id.system_icon)
    public AppCompatImageView iconImgView;
    @BindView(R.id.more_imageview)
    public AppCompatImageView optionImgView;
    @BindView(R.id.title_textview)
    public AppCompatTextView titleTextView;
    @BindView(R.id.seperator_view)
    public View seperatorView;
    @BindView(R.id.selection_indicator)
    public View highlightView;

    /**
     * Used to resolve colors and to start icon loads. It is the context passed in, not one taken
     * from rootView.
     */
    private Context context;

    private boolean addMode = false;
    private boolean currentSystem = false;
    private boolean separatorVisible = true;

    /**
     * ButterKnife.bind must run before applyInitialState, since the setters it calls touch the
     * bound views and would otherwise hit null fields.
     */
    public SystemSelectorExpandableViewHolder(View rootView, Context context) {
        super(rootView);
        this.rootView = rootView;
        this.context = context;
        ButterKnife.bind(this, rootView);

        applyInitialState();
    }

    private void resetTitleIndicator() {
        setTitleIndicator(false);
    }

    /**
     * true puts a fixed drawable at the right end of the title. false clears all four compound
     * drawables, not just that one.
     */
    private void setTitleIndicator(boolean visible) {
        if (visible) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,2131231023,0);
        } else {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    private void bindSystemWithTheme(@NonNull com.obvitix.transitia.model.object.system.System system, @Nullable Theme theme) {
        if (theme != null) {
            // Blue is kept if reading the theme colors or checking their contrast throws
            // IllegalArgumentException.
            int indicatorColor = ContextCompat.getColor(context, R.color.blue);
            try {
                int primaryColor = theme.getPrimaryColor();
                int instanceIndicatorColor = theme.getPrimaryTextColor();
                // The primary color is preferred when it contrasts enough with the primary text
                // color; otherwise the text color is used for the bar.
                indicatorColor = ColorContrastUtils.hasEnoughContrast(primaryColor, instanceIndicatorColor) ? primaryColor : instanceIndicatorColor;
            } catch (IllegalArgumentException ignored) {}

            highlightView.setBackgroundColor(indicatorColor);

            // The placeholder letter is drawn in the primary text color on the primary color.
            loadIconOrLetter(system.getNameEN(), system.getIconUrl(), theme.getPrimaryTextColor(), theme.getPrimaryColor());
        }
        else {
            // Without a theme the bar color is not set here, so it keeps whatever color it had
            // before.
            setIconDefaultColors(system.getNameEN(), system.getIconUrl());
        }
    }

    /**
     * A null system returns before any view changes, so the title and icon keep what the row
     * showed last.
     */
    private void bindSystem(@Nullable com.obvitix.transitia.model.object.system.System system) {
        if (system == null) {
            return;
        }

        bindSystemWithTheme(system, system.getTheme());
        titleTextView.setText(system.getName());

        // Non-public systems get the title drawable. Public ones have it cleared, which matters
        // when a recycled row last showed a non-public system.
        setTitleIndicator(!system.isPublic());
    }

    private void bindPlaceholder(@Nullable String placeholderText) {
        setIconDefaultColors(placeholderText, null);
    }

    private void setIconDefaultColors(@Nullable String nameEN, @Nullable String iconUrl) {
        loadIconOrLetter(nameEN, iconUrl, ContextCompat.getColor(context, R.color.denim35o), ContextCompat.getColor(context, R.color.light_gray));
    }

    /**
     * Shows the icon from the given url, or the first letter of the name when there is no url.
     */
    private void loadIconOrLetter(@Nullable String nameEN, @Nullable String iconUrl, @ColorInt int letterColor, @ColorInt int backgroundColor) {
        // A null, empty or whitespace-only url selects the letter path. Any other string is handed
        // to Picasso.
        if (iconUrl == null || iconUrl.trim().isEmpty()) {
            // Empty icon
            // set text indicator
            String iconIndication = "?";

            // A null or blank name falls back to "?".
            if (nameEN != null && !nameEN.trim().isEmpty()) {
                iconIndication = nameEN;
            }
            // Trimming first makes this the first visible character, e.g. "  Metro" gives "M". The
            // string is never empty here because blank names were already replaced.
            iconIndication = iconIndication.trim().substring(0, 1);

            // Generate placeholder image
            int borderRadiusInPxInt = 10;
            // The letter size is fixed at 28dp, converted to pixels for the builder below.
            int fontSizeInPx = DimenUtils.dpToPx(28);

            // The letter color, the app typeface and the font size are passed to this builder. The
            // letter, the background color and a radius of 10 go to the final call.
            d.c.a.a.d_2 configBuilder = d.c.a.a.a().e();
            configBuilder.f(letterColor);
            configBuilder.g(FontProvider.INSTANCE.getTypeface(context));
            configBuilder.c(fontSizeInPx);
            configBuilder.b();
            d.c.a.a drawable = configBuilder.a().d(iconIndication, backgroundColor, borderRadiusInPxInt);

            iconImgView.setImageDrawable(drawable);
        }
        else {
            // Has icon image url
            a roundedCornersTransformation
                    = new a(10, 10);

            // Picasso loads the url asynchronously and sets the transformed result on iconImgView.
            RequestCreator requestCreator = Picasso.with(context).load(iconUrl);
            requestCreator.transform(roundedCornersTransformation);

            requestCreator.c();

            requestCreator.into(iconImgView);
        }
    }

    /**
     * Re-applies the default flag values through their setters so the views start consistent with
     * them: not add mode, not current, separator shown. setCurrentSystem runs after setAddMode, so
     * the bar ends invisible either way.
     */
    private void applyInitialState() {
        // Set initial state
        setAddMode(getAddMode());
        setCurrentSystem(getCurrentSystem());
        setSeparatorVisible(getSeparatorVisible());
    }

    public AppCompatImageView getOptionImageView() {
        return optionImgView;
    }

    public boolean getAddMode() {
        return addMode;
    }

    public boolean getCurrentSystem() {
        return currentSystem;
    }

    public boolean getSeparatorVisible() {
        return separatorVisible;
    }

    /**
     * Add mode shows the add label with a fixed icon, hides the selection bar and removes the
     * options button from the layout.
     */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;

        if (addMode) {
            titleTextView.setText(R.string.add_system);
            resetTitleIndicator();
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.denim35));
            iconImgView.setImageResource(2131231129);

            // Must be visible
            titleTextView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.VISIBLE);
            highlightView.setVisibility(View.INVISIBLE);
            optionImgView.setVisibility(View.GONE);
        }
        else {
            // Leaving add mode resets to a loading title and a "V" placeholder. Nothing here shows
            // optionImgView again or changes the selection bar; setCurrentSystem handles the bar.
            titleTextView.setText(R.string.loading);
            resetTitleIndicator();
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.denim));
            bindPlaceholder("V");

            titleTextView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout, so the row does not shift
     * when selection changes.
     */
    public void setCurrentSystem(boolean currentSystem) {
        this.currentSystem = currentSystem;

        if (currentSystem) {
            highlightView.setVisibility(View.VISIBLE);
        } else {
            highlightView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the separator's space in the layout while hiding it.
     */
    public void setSeparatorVisible(boolean separatorVisible) {
        this.separatorVisible = separatorVisible;

        if (separatorVisible) {
            seperatorView.setVisibility(View.VISIBLE);
        } else {
            seperatorView.setVisibility(View.INVISIBLE);
        }
    }

    //Bind data section
    public void bindSearchResult(SearchSystemObject data) {
        // Selection is set before the system is bound, and it is applied even when getSystem()
        // returns null; data itself must be non-null.
        setCurrentSystem(data.isCurrentSystem(context));
        bindSystem(data.getSystem());
    }
}
