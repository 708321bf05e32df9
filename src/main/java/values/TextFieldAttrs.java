/*
 * Exposes the ViaButton attribute array and the index of each attribute within it, so callers can
 * read size, type, colours, paddings and framework attributes from one TypedArray.
 */
package values;

import com.obvitix.transitia.R;

/**
 * Styleable array and attribute indices of ViaButton (io.belbevia.viaui.view.button.ViaButton).
 */
public abstract class TextFieldAttrs {
    /**
     * This array is what gets passed to obtainStyledAttributes, and each int below is a position
     * in it. An index therefore only works on a TypedArray obtained with this same array.
     */
    public static int[] styleableAttrs = R.styleable.ViaButton;
    public static int buttonSize = R.styleable.ViaButton_buttonSize;
    public static int buttonType = R.styleable.ViaButton_buttonType;
    public static int buttonWidgetName = R.styleable.ViaButton_buttonWidgetName;
    /**
     * The android_ prefixed entries (clickable, gravity, minHeight, minWidth) index framework
     * attributes that the ViaButton styleable reuses, so XML sets them with the android:
     * namespace.
     */
    public static int clickable = R.styleable.ViaButton_android_clickable;
    public static int gravity = R.styleable.ViaButton_android_gravity;
    public static int iconOnlyPadding = R.styleable.ViaButton_iconOnlyPadding;
    public static int minHeight = R.styleable.ViaButton_android_minHeight;
    public static int minWidth = R.styleable.ViaButton_android_minWidth;
    public static int strokeColor = R.styleable.ViaButton_strokeColor;
    public static int strokeWidth = R.styleable.ViaButton_strokeWidth;
    public static int backgroundColor = R.styleable.ViaButton_backgroundColor;
    public static int textColor = R.styleable.ViaButton_textColor;
    public static int iconTint = R.styleable.ViaButton_iconTint;
    public static int textOnlyPadding = R.styleable.ViaButton_textOnlyPadding;
    public static int textSidePadding = R.styleable.ViaButton_textSidePadding;
    public static int iconSidePadding = R.styleable.ViaButton_iconSidePadding;
    public static int iconPadding = R.styleable.ViaButton_iconPadding;
}
