package themes

import com.obvitix.transitia.R

/**
 * The bundled default theme: the raw JSON resources the theme loaders read when no downloaded
 * theme is selected.
 */
object RawThemeResources {
    val colors: Int = R.raw.theme_colors
    val spacing: Int = R.raw.theme_spacing
    val typography: Int = R.raw.theme_typography
    val styles: Int = R.raw.theme_styles
}
