package app.theme.data

import android.content.Context
import app.ui.extensions.applyDpToPx
import app.ui.extensions.getScreenSizeClass as screenSize

/**
 * Represents a responsive dimension on three size categories.
 *
 * @param small the dimension on small screens.
 * @param normal the dimension on normal (customer phone) screens.
 * @param large the dimension on large screens.
 */
data class Dimension(
    val small: Float,
    val normal: Float,
    val large: Float
) {
    /**
     * @return the dimension corresponding to the current screen size.
     * On large screens, returns [large],
     * on medium ("normal" screens, returns [normal]
     * on small screens, returns [small]
     */
    fun resolveForScreen(context: Context): Float {
        // Every ScreenSize branch is listed, so adding a category breaks compilation here until it
        // is handled.
        return when (context.screenSize()) {
            ScreenSize.SMALL -> small
            ScreenSize.PHONE -> normal
            ScreenSize.TABLET -> large
        }
    }

    /**
     * @return the dimension corresponding to the current screen size, resolved in DP instead of px.
     *
     * @see Dimension.resolveForScreen
     */
    fun resolveDp(context: Context): Float {
        // The value is taken as dp and converted to pixels, e.g. 16 on a screen density of 2.0
        // gives 32.
        return applyDpToPx(resolveForScreen(context), context.resources)
    }

    /**
     * Each size category is divided independently, e.g. (8, 16, 24) / (2, 4, 6) gives (4, 4, 4). A
     * zero divisor gives Infinity or NaN, not an exception.
     */
    fun divide(other: Dimension): Dimension {
        return Dimension(
            small / other.small,
            normal / other.normal,
            large / other.large
        )
    }

    fun subtract(other: Dimension): Dimension {
        return Dimension(
            small - other.small,
            normal - other.normal,
            large - other.large
        )
    }

    fun add(other: Dimension): Dimension {
        return Dimension(
            small + other.small,
            normal + other.normal,
            large + other.large
        )
    }

    fun multiply(other: Dimension): Dimension {
        return Dimension(
            small * other.small,
            normal * other.normal,
            large * other.large
        )
    }
}
