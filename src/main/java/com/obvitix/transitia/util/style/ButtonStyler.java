package com.obvitix.transitia.util.style;

import android.content.Context;
import android.widget.TextView;

import app.support.FontProvider;

/**
 * Gives text views the app's primary typeface; text size and colour stay as the layout set them.
 */
public final class ButtonStyler {

    private ButtonStyler() {
    }

    public static void applyStyle(Context context, TextView textView) {
        textView.setTypeface(FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_MEDIUM));
    }
}
