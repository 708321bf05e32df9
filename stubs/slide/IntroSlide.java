// Stand-in for material-intro's plain slide (the code names it slide.IntroSlide): a page with a
// title, an image and a description over a background colour, put together with a builder.
package slide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Builds a vertical, centred page with title text, an image and description text, skipping each
 * setting whose resource id is zero. The builder methods fill these fields: headerResId sets the
 * title text, footerResId its font, skipButtonBackgroundColorResId its colour, sloganResId the
 * description, descriptionResId its font, backgroundColorResId its colour, and
 * skipButtonTextColorResId the page background; the page never uses the dark background id, which
 * only its getter returns.
 */
public class IntroSlide {
    // Each field holds the resource its builder method is given by the callers.
    private final int titleRes;
    private final int titleFontRes;
    private final int titleColorRes;
    private final int descriptionRes;
    private final int descriptionFontRes;
    private final int descriptionColorRes;
    private final int imageRes;
    private final int backgroundColorRes;
    private final int backgroundDarkColorRes;

    private IntroSlide(Builder b) {
        titleRes = b.titleRes;
        titleFontRes = b.titleFontRes;
        titleColorRes = b.titleColorRes;
        descriptionRes = b.descriptionRes;
        descriptionFontRes = b.descriptionFontRes;
        descriptionColorRes = b.descriptionColorRes;
        imageRes = b.imageRes;
        backgroundColorRes = b.backgroundColorRes;
        backgroundDarkColorRes = b.backgroundDarkColorRes;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public int getBackgroundDarkColorRes() {
        return backgroundDarkColorRes;
    }

    /** Builds the slide's page. */
    public View createView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        if (backgroundColorRes != 0) {
            page.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        }
        page.addView(text(context, titleRes, titleFontRes, titleColorRes));
        ImageView image = new ImageView(context);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        page.addView(image);
        page.addView(text(context, descriptionRes, descriptionFontRes, descriptionColorRes));
        return page;
    }

    private static TextView text(Context context, int textRes, int fontRes, int colorRes) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        if (textRes != 0) {
            view.setText(textRes);
        }
        if (fontRes != 0) {
            view.setTypeface(ResourcesCompat.getFont(context, fontRes));
        }
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        return view;
    }

    public static class Builder {
        private int titleRes;
        private int titleFontRes;
        private int titleColorRes;
        private int descriptionRes;
        private int descriptionFontRes;
        private int descriptionColorRes;
        private int imageRes;
        private int backgroundColorRes;
        private int backgroundDarkColorRes;

        public Builder headerResId(int res) { titleRes = res; return this; }

        public Builder footerResId(int res) { titleFontRes = res; return this; }

        public Builder skipButtonBackgroundColorResId(int res) { titleColorRes = res; return this; }

        public Builder sloganResId(int res) { descriptionRes = res; return this; }

        public Builder descriptionResId(int res) { descriptionFontRes = res; return this; }

        public Builder backgroundColorResId(int res) { descriptionColorRes = res; return this; }

        public Builder imageDrawable(int res) { imageRes = res; return this; }

        public Builder skipButtonTextColorResId(int res) { backgroundColorRes = res; return this; }

        public Builder skipButtonUpperCase(int res) { backgroundDarkColorRes = res; return this; }

        public IntroSlide build() {
            return new IntroSlide(this);
        }
    }
}
