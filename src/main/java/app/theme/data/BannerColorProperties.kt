/*
 * Describes, as serializable data, how a banner color is produced: a destination plain color, a
 * blend mode, a blend alpha and an optional text appearance.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only text_appearance may be absent (it defaults to null); both contextual fields need a
 * serializer registered in the serializers module at runtime.
 */
@Serializable
@SerialName("io.belbevia.viaui.theme.data.BannerColorProperties")
data class BannerColorProperties(
    @SerialName("text_appearance")
    @Contextual
    val textAppearance: TextAppearance? = null,
    @SerialName("dest_color")
    @Contextual
    val destinationColor: Background.PlainColor,
    @SerialName("blend_mode")
    val blendMode: ViaBlendMode,
    @SerialName("blend_alpha")
    val blendAlpha: Float
) {

    // blendAlpha is given as a percentage; this is the 0..1 fraction
    val blendAlphaFraction get() = (blendAlpha / 100F)

}
