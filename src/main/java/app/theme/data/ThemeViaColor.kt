/*
 * Models theme colors read from JSON as either a single color integer or a linear gradient, and
 * converts each into the Background types used for painting. A gradient maps its direction through
 * the nested enum's one-to-one conversion and each of its plain colors through toSolidColor,
 * passing positions through unchanged.
 */
package app.theme.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import theme.serializer.ColorSerializer

/**
 * The base class carries no serializer annotation, so each subclass is encoded by its own
 * serializer.
 */
sealed class ThemeViaColor {

    /**
     * Encoded by ColorSerializer instead of a generated serializer, so its JSON form is whatever
     * that serializer defines.
     */
    @Serializable(with = ColorSerializer::class)
    data class ThemePlainColor(val colorInt: Int) : ThemeViaColor() {

        fun toSolidColor(): Background.PlainColor = Background.PlainColor(colorInt)

    }

    /**
     * Every field has a default, so an empty JSON object decodes to a left-to-right gradient with
     * no colors and null positions.
     */
    @Serializable
    @SerialName("io.belbevia.viaui.theme.data.ThemeViaColor.ThemeGradientColor")
    data class ThemeGradientColor(
        val direction: GradientDirection = GradientDirection.LEFT_RIGHT,
        val colors: List<ThemePlainColor> = emptyList(),
        val positions: List<Float>? = null
    ) : ThemeViaColor() {

        @Serializable
        @SerialName("io.belbevia.viaui.theme.data.ThemeViaColor.ThemeGradientColor.GradientDirection")
        enum class GradientDirection {
            @SerialName("left_right")
            LEFT_RIGHT,
            @SerialName("bottom_top")
            BOTTOM_TOP,
            @SerialName("right_left")
            RIGHT_LEFT,
            @SerialName("top_bottom")
            TOP_BOTTOM,
            @SerialName("bl_tr")
            BL_TR,
            @SerialName("br_tl")
            BR_TL,
            @SerialName("tr_bl")
            TR_BL,
            @SerialName("tl_br")
            TL_BR;

            /**
             * Maps direction value from Theme JSON to the gradient direction
             * used when painting the background.
             *
             * @return The corresponding gradient direction
             */
            fun toGradientDirection() = when (this) {
                LEFT_RIGHT -> Background.LinearGradientColor.Direction.LEFT_RIGHT
                BOTTOM_TOP -> Background.LinearGradientColor.Direction.BOTTOM_TOP
                RIGHT_LEFT -> Background.LinearGradientColor.Direction.RIGHT_LEFT
                TOP_BOTTOM -> Background.LinearGradientColor.Direction.TOP_BOTTOM
                BL_TR -> Background.LinearGradientColor.Direction.BL_TR
                BR_TL -> Background.LinearGradientColor.Direction.BR_TL
                TR_BL -> Background.LinearGradientColor.Direction.TR_BL
                TL_BR -> Background.LinearGradientColor.Direction.TL_BR
            }

        }

        /**
         * Colors keep their list order and positions keep their null or list value, so the
         * Background gradient mirrors the theme data exactly.
         */
        fun toGradientColor(): Background.LinearGradientColor {
            return Background.LinearGradientColor(
                direction = direction.toGradientDirection(),
                positions = positions,
                colors = colors.map(ThemePlainColor::toSolidColor)
            )
        }

    }

}
