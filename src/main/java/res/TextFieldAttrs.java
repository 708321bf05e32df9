/*
 * Names the styleable arrays and their attribute indices for reading XML attributes: pass an array
 * to obtainStyledAttributes, then read the returned TypedArray at the indices of that same group.
 * Three groups are kept apart: TextForm, MultilineTextForm and ViaPasswordToggleEditText. An index
 * is meaningful only against its own array.
 */
package res;

import com.obvitix.transitia.R;

/**
 * Styleable arrays and attribute indices of the UI kit's text forms (BaseTextForm, MultilineTextForm) and of
 * io.belbevia.viaui.view.textfield.PasswordToggleEditText.
 */
public abstract class TextFieldAttrs {
    /**
     * Indices from here to endIcon are positions in this TextForm array.
     */
    public static int[] styleable = R.styleable.TextForm;
    public static int textFormStyle = R.styleable.TextForm_textFormStyle;
    public static int label = R.styleable.TextForm_label;
    public static int subLabel = R.styleable.TextForm_subLabel;
    /**
     * Platform attributes listed in the TextForm styleable, read from the same TypedArray as the
     * kit's own attributes.
     */
    public static int hint = R.styleable.TextForm_android_hint;
    public static int imeOptions = R.styleable.TextForm_android_imeOptions;
    public static int inputType = R.styleable.TextForm_android_inputType;
    public static int enabled = R.styleable.TextForm_android_enabled;
    public static int boxStrokeColor = R.styleable.TextForm_boxStrokeColor;
    public static int boxStrokeErrorColor = R.styleable.TextForm_boxStrokeErrorColor;
    public static int boxStrokeWidth = R.styleable.TextForm_boxStrokeWidth;
    public static int boxBackgroundColor = R.styleable.TextForm_boxBackgroundColor;
    public static int labelTextAppearance = R.styleable.TextForm_labelTextAppearance;
    public static int subLabelTextAppearance = R.styleable.TextForm_subLabelTextAppearance;
    public static int subLabelType = R.styleable.TextForm_subLabelType;
    /**
     * An attribute index, unlike Styles.textFieldTextAppearance, which is a style resource id; the
     * two are not interchangeable.
     */
    public static int textFieldTextAppearance = R.styleable.TextForm_textFieldTextAppearance;
    public static int errorTextAppearance = R.styleable.TextForm_errorTextAppearance;
    public static int boxPadding = R.styleable.TextForm_boxPadding;
    public static int boxPaddingStart = R.styleable.TextForm_boxPaddingStart;
    public static int boxPaddingTop = R.styleable.TextForm_boxPaddingTop;
    public static int boxPaddingEnd = R.styleable.TextForm_boxPaddingEnd;
    public static int boxPaddingBottom = R.styleable.TextForm_boxPaddingBottom;
    public static int iconSideBoxPadding = R.styleable.TextForm_iconSideBoxPadding;
    public static int startIconTint = R.styleable.TextForm_startIconTint;
    public static int startIconTintMode = R.styleable.TextForm_startIconTintMode;
    public static int startIconSize = R.styleable.TextForm_startIconSize;
    public static int startIcon = R.styleable.TextForm_startIcon;
    public static int endIconTint = R.styleable.TextForm_endIconTint;
    public static int endIconTintMode = R.styleable.TextForm_endIconTintMode;
    public static int endIconSize = R.styleable.TextForm_endIconSize;
    public static int endIcon = R.styleable.TextForm_endIcon;

    /**
     * Read multilineTextFormInputHeight from a TypedArray obtained with this array, not with
     * styleable.
     */
    public static int[] multilineTextForm = R.styleable.MultilineTextForm;
    public static int multilineTextFormInputHeight = R.styleable.MultilineTextForm_multilineTextFormInputHeight;

    /**
     * The toggle indices below belong to this array and index a TypedArray obtained with it.
     */
    public static int[] passwordToggleStyleable = R.styleable.ViaPasswordToggleEditText;
    public static int toggleMode = R.styleable.ViaPasswordToggleEditText_toggleMode;
    public static int toggleType = R.styleable.ViaPasswordToggleEditText_toggleType;
    public static int toggleShowText = R.styleable.ViaPasswordToggleEditText_toggleShowText;
    public static int toggleHideText = R.styleable.ViaPasswordToggleEditText_toggleHideText;
    public static int toggleFont = R.styleable.ViaPasswordToggleEditText_toggleFont;
    public static int toggleTextSize = R.styleable.ViaPasswordToggleEditText_toggleTextSize;
    public static int toggleFontRes = R.styleable.ViaPasswordToggleEditText_toggleFontRes;
    public static int toggleTextColor = R.styleable.ViaPasswordToggleEditText_toggleTextColor;
    public static int toggleTextUnderlineColor = R.styleable.ViaPasswordToggleEditText_toggleTextUnderlineColor;
}
