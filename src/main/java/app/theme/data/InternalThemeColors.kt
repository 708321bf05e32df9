package app.theme.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import theme.serializer.ColorSerializer

/**
 * Keys of both maps are free-form names. Plain colors use ColorSerializer and gradients their own
 * serializer, so these need no contextual registration.
 */
@Serializable
@SerialName("io.belbevia.viaui.theme.data.InternalThemeColors")
data class InternalThemeColors(
    @SerialName("colors")
    val plainColors: Map<String, @Serializable(with = ColorSerializer::class) ThemeViaColor.ThemePlainColor>,
    @SerialName("gradient_colors")
    val gradientColors: Map<String, ThemeViaColor.ThemeGradientColor>
)
