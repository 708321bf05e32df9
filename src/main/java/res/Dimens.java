/*
 * Each field holds an R.dimen resource id, not a size; resolve it, for example with
 * getDimensionPixelSize, to get pixels.
 */
package res;

import com.obvitix.transitia.R;

/**
 * Sizes of the UI kit's text forms.
 */
public abstract class Dimens {
    public static int textFormSpacing = R.dimen.text_form_spacing;
    public static int plainTextHeight = R.dimen.text_form_plain_text_height;
    public static int textFormInputHeight = R.dimen.text_form_input_height;
    public static int textFieldHeight = R.dimen.text_form_field_height;
    // transit
    public static int itemSpacing = R.dimen.item_spacing;
    public static int listItemSideOffset = R.dimen.list_item_side_offset;
    /**
     * Holds the same resource id as itemSpacing.
     */
    public static int item_spacing = R.dimen.item_spacing;
    // engagement
    public static int screenMarginHorizontal = R.dimen.screen_margin_horizontal;
}
