package app.theme.data

/**
 * Builds the size of a fixed text style: the same number of dp on every screen size.
 */
object AdSizeFactory {
    fun fromInt(size: Int): Dimension = size.toFloat().let { Dimension(small = it, normal = it, large = it) }
}
