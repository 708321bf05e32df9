/*
 * Publishes indices into the ViaButton attribute array as static ints: shape, fill, stroke, tint,
 * shadow and the styled flag.
 */
package uikit;

import com.obvitix.transitia.R;

/**
 * Indices of the ViaButton styleable that app.button.ViaButtonStyler reads from ViaButton's typed array.
 */
public abstract class TextFieldAttrs {
    /**
     * Each value is a position in the ViaButton attribute array, so it only means something on a
     * TypedArray obtained with that array. The fields are not final, so a write to one changes
     * what every reader gets.
     */
    public static int cornerSize = R.styleable.ViaButton_cornerSize;
    public static int fillColor = R.styleable.ViaButton_fillColor;
    public static int strokeColor = R.styleable.ViaButton_strokeColor;
    public static int strokeWidth = R.styleable.ViaButton_strokeWidth;
    public static int tintColor = R.styleable.ViaButton_tintColor;
    public static int shadowRadius = R.styleable.ViaButton_shadowRadius;
    public static int shadowOffsetX = R.styleable.ViaButton_shadowOffsetX;
    public static int shadowOffsetY = R.styleable.ViaButton_shadowOffsetY;
    public static int styled = R.styleable.ViaButton_styled;
}
