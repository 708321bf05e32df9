package app.theme.data

import kotlinx.serialization.Serializable

/**
 * One named entry of the theme's spacing JSON: a size in dp for small screens, phones and tablets.
 * Text sizes and the spacing expressions of the styles refer to these entries by name.
 */
@Serializable
data class FontDimension(
    val small: Float,
    val normal: Float,
    val large: Float,
) {
    val dimension: Dimension
        get() = Dimension(small, normal, large)

    fun toDimension(): Dimension = dimension
}
