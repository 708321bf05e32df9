/*
 * A Toolbar that inflates its own layout and shows one of several header layouts chosen by an
 * integer mode. setMode stores the mode, and applyModeVisibility shows the matching container and
 * hides the others. setTitle and setSubtitle always pass text to the base Toolbar and, depending
 * on the current mode, also to one bound text view, so the mode should be set before text is
 * written. The system icon is loaded through Picasso from a resource id or a URL and shrunk by a
 * shared transformation to a fixed dimension height, with a warning drawable as the fallback.
 */
package com.obvitix.transitia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitix.transitia.R;
import com.obvitix.transitia.util.style.ButtonStyler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import timber.log.Timber;

public class CustomToolbar extends Toolbar {

    /**
     * Context passed to the constructor; here it is used only to style the bound text views.
     */
    private Context context;

    /**
     * Current layout mode, 0 by default. No visibility is applied until setMode runs, so until
     * then the inflated layout's own visibility holds. Handled values are 0 for dual, 1 and 4 for
     * single, 2 for edit text and 3 for ideal.
     */
    private int mode;

    @BindView(R.id.toolbar_title)
    public AutoResizeTextView toolbarTitle;

    @BindView(R.id.actionbar_edit_text_container)
    public RelativeLayout editTextContainer;

    @BindView(R.id.dual_textview_container)
    public LinearLayout dualTextviewContainer;

    @BindView(R.id.single_textview_container)
    public LinearLayout singleTextviewContainer;

    @BindView(R.id.fromto_container)
    public RelativeLayout fromToContainer;

    @BindView(R.id.toolbar_editText)
    public EditText toolbarEditText;

    @BindView(R.id.toolbar_helper)
    public TextView toolbarHelper;

    @BindView(R.id.toolbar_title_single)
    public AutoResizeTextView toolbarTitleSingle;

    @BindView(R.id.toolbar_system_imgview)
    public ImageView toolbarSystemIcon;

    @BindView(R.id.toolbar_arrow)
    public ImageView toolbarArrow;

    @BindView(R.id.toolbar_ideal_container)
    public LinearLayout idealContainer;

    @BindView(R.id.back_imageview)
    public ImageView backImageView;

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // toolbar. The views must exist before binding, and binding must come before styling, or
        // the bound fields would still be null.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toolbar, this, true);
        ButterKnife.bind(this, view);

        ButtonStyler.applyStyle(this.context, toolbarTitle);
        ButtonStyler.applyStyle(this.context, toolbarEditText);
        ButtonStyler.applyStyle(this.context, toolbarTitleSingle);
        ButtonStyler.applyStyle(this.context, toolbarHelper);
    }

    /**
     * Each handled mode shows exactly one of the dual, single, edit-text and ideal containers, and
     * the from-to container is hidden in all of them. A mode outside 0–4 matches no case and
     * leaves every visibility as it was.
     */
    public void applyModeVisibility(){
        Timber.d("Toolbar Mode: %s", mode);
        switch (getMode()) {
            // dual text view
            case 0:
                dualTextviewContainer.setVisibility(View.VISIBLE);
                fromToContainer.setVisibility(View.GONE);
                singleTextviewContainer.setVisibility(View.GONE);
                editTextContainer.setVisibility(View.GONE);
                idealContainer.setVisibility(View.GONE);
                break;

            // single text view
            case 1:
            // Mode 4 uses mode 1's layout, but setTitle writes toolbarTitleSingle only in mode 1.
            // In mode 4 that view gets text only through setTitleSingleText.
            case 4:
                dualTextviewContainer.setVisibility(View.GONE);
                fromToContainer.setVisibility(View.GONE);
                singleTextviewContainer.setVisibility(View.VISIBLE);
                editTextContainer.setVisibility(View.GONE);
                idealContainer.setVisibility(View.GONE);
                break;

            // edit text
            case 2:
                dualTextviewContainer.setVisibility(View.GONE);
                fromToContainer.setVisibility(View.GONE);
                singleTextviewContainer.setVisibility(View.GONE);
                editTextContainer.setVisibility(View.VISIBLE);
                idealContainer.setVisibility(View.GONE);
                break;

            // ideal
            case 3:
                dualTextviewContainer.setVisibility(View.GONE);
                fromToContainer.setVisibility(View.GONE);
                singleTextviewContainer.setVisibility(View.GONE);
                editTextContainer.setVisibility(View.GONE);
                idealContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    public ImageView getBackImageView() {
        return backImageView;
    }

    public LinearLayout getIdealContainer() {
        return idealContainer;
    }

    public int getMode() {
        return mode;
    }

    public ImageView getToolbarArrow() {
        return toolbarArrow;
    }

    public EditText getToolbarEditText() {
        return toolbarEditText;
    }

    public TextView getToolbarHelper() {
        return toolbarHelper;
    }

    public ImageView getToolbarSystemIcon() {
        return toolbarSystemIcon;
    }

    public AutoResizeTextView getToolbarTitle() {
        return toolbarTitle;
    }

    public AutoResizeTextView getToolbarTitleSingle() {
        return toolbarTitleSingle;
    }

    /**
     * Picasso transformation shared by both icon loaders. Images shorter than the
     * system_icon_height dimension are returned unchanged, and taller ones are scaled to that
     * height with their width kept in proportion.
     */
    Transformation systemIconTransformation = new Transformation() {

        @Override public Bitmap transform(Bitmap source) {
            float targetHeight = CustomToolbar.this.getContext().getResources().getDimension(R.dimen.system_icon_height);
            if (source.getHeight() < targetHeight) {
                return source;
            }

            // Example: with a target height of 64 px and a 200×100 source, the aspect ratio is 2.0
            // and the result is 128×64. Both target sizes are truncated to int.
            double aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            int targetWidth = (int) (float) (targetHeight * aspectRatio);
            // With filtering turned off, scaling samples the nearest pixel and does not blend.
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, (int) targetHeight, false);
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        // Picasso keys cached transformed images by this string, so it must change whenever the
        // transformation's output changes.
        @Override public String key() {
            return "systemIconTransformation Height32dp";
        }
    };

    /**
     * Stores the mode and reapplies container visibility at once. Text already set on the views is
     * not moved between containers.
     */
    public void setMode(int mode) {
        this.mode = mode;
        applyModeVisibility();
    }

    @Override
    public void setSubtitle(CharSequence title) {
        super.setSubtitle(title);
        switch (mode) {
            case 0:
                getToolbarHelper().setText(title);
                break;

            case 3:
                throw new RuntimeException("TOOLBAR_IDEAL don't have subtitle");
        }
    }

    /**
     * Loads a drawable resource through the shared transformation. If loading fails, Picasso shows
     * the warning drawable instead.
     */
    public void setSystemIconImage(int imageResourceId) {
        RequestCreator requestCreator = Picasso.get()
                .load(imageResourceId);

        requestCreator.transform(systemIconTransformation);
        requestCreator.error(R.drawable.warning);
        requestCreator.into(getToolbarSystemIcon());
    }

    public void setSystemIconImageUrl(String imageUrl) {
        // A null, empty or whitespace-only URL skips the URL load and shows the warning drawable
        // through the resource path.
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            setSystemIconImage(R.drawable.warning);
        } else {
            RequestCreator requestCreator = Picasso.get()
                    .load(imageUrl);

            requestCreator.transform(systemIconTransformation);
            requestCreator.error(R.drawable.warning);
            requestCreator.into(getToolbarSystemIcon());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        switch (mode) {
            case 0:
                getToolbarTitle().setText(title);
                break;

            case 1:
                getToolbarTitleSingle().setText(title);
                break;
        }
    }

    /**
     * Writes the single-layout title whatever the current mode, without changing the base Toolbar
     * title.
     */
    public void setTitleSingleText(String title) {
        getToolbarTitleSingle().setText(title);
    }
}
