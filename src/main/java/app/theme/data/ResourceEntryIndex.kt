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
}
