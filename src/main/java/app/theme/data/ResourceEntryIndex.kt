package app.theme.data

import android.graphics.Typeface

/**
 * One loaded theme: its named colours, text styles, fonts and dimensions, and the widget styles
 * built from them. id is the downloaded theme's id, or -1 for the bundled default.
 */
class ResourceEntryIndex(
    val id: Int,
    val themeColors: ThemeColors,
    val styles: Map<String, TextAppearance>,
    val fonts: Map<String, Typeface?>,
    val dimens: Map<String, Dimension>,
    val themeStyles: Styles,
) {
    fun findDimension(name: String): Dimension? = dimens[name]

    /** The theme colour of that name: a plain colour, else a gradient; null when the theme has neither. */
    fun getBackground(name: String): Background? = themeColors.solidColors[name] ?: themeColors.gradients[name]
}
