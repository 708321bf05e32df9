/*
 * A TypedArray is obtained with the calloutView array, and each index field then picks one
 * attribute out of it, so the indices only mean something against that same array.
 */
package resources;

import com.obvitix.transitia.R;

/**
 * Styleable array and attribute indices of CalloutView (io.belbevia.viaui.view.callout.CalloutView).
 */
public abstract class TextFieldAttrs {
    /**
     * None of these fields are final, so reassigning one changes the array or index that every
     * later reader sees.
     */
    public static int[] calloutView = R.styleable.CalloutView;
    public static int calloutStyle = R.styleable.CalloutView_calloutStyle;
    public static int shapeAppearance = R.styleable.CalloutView_shapeAppearance;
    public static int backgroundColor = R.styleable.CalloutView_backgroundColor;
    public static int title = R.styleable.CalloutView_title;
    public static int titleTextColor = R.styleable.CalloutView_titleTextColor;
    public static int titleTextAppearance = R.styleable.CalloutView_titleTextAppearance;
    public static int body = R.styleable.CalloutView_body;
    public static int bodyTextColor = R.styleable.CalloutView_bodyTextColor;
    public static int bodyTextAppearance = R.styleable.CalloutView_bodyTextAppearance;
    public static int icon = R.styleable.CalloutView_icon;
    public static int iconTint = R.styleable.CalloutView_iconTint;
    public static int iconTintMode = R.styleable.CalloutView_iconTintMode;
    /**
     * Like the other indices, this is a position inside calloutView, not a resource id.
     */
    public static int actionButtonText = R.styleable.CalloutView_actionButtonText;
}
