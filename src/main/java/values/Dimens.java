/*
 * Holds dimension resource ids for the button's paddings as static ints. They come in pairs, a
 * plain variant beside a non-plain one, for four slots: text only, text side, icon side and icon.
 */
package values;

import com.obvitix.transitia.R;

/**
 * ViaButton's bundled paddings, used when the theme gives none.
 */
public abstract class Dimens {
    /**
     * These are resource ids, not pixel values, so a caller still resolves them through Resources,
     * for example with getDimensionPixelSize.
     */
    public static int plainTextOnlyPadding = R.dimen.via_button_plain_text_only_padding;
    public static int nonPlainTextOnlyPadding = R.dimen.via_button_non_plain_text_only_padding;
    public static int plainTextSidePadding = R.dimen.via_button_plain_text_side_padding;
    public static int nonPlainTextSidePadding = R.dimen.via_button_non_plain_text_side_padding;
    public static int plainIconSidePadding = R.dimen.via_button_plain_icon_side_padding;
    public static int nonPlainIconSidePadding = R.dimen.via_button_non_plain_icon_side_padding;
    public static int plainIconPadding = R.dimen.via_button_plain_icon_padding;
    public static int nonPlainIconPadding = R.dimen.via_button_non_plain_icon_padding;
    /**
     * The underline offset is the only entry without a plain and non-plain pair.
     */
    public static int underlineOffset = R.dimen.via_button_underline_offset;
}
