/*
 * Serializable settings for a banner's colors: the title, body, both icons and both action buttons
 * each carry their own color properties, alongside a background color and per-corner sizes.
 */
package app.theme.data

import android.content.Context
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.belbevia.viaui.theme.data.BannerAttributes")
data class BannerAttributes(
    val title: BannerColorProperties,
    val body: BannerColorProperties,
    @SerialName("start_icon") val startIcon: BannerColorProperties,
    @SerialName("end_icon") val endIcon: BannerColorProperties,
    @SerialName("action_button") val actionButton: BannerButtonColorProperties,
    @SerialName("secondary_action_button") val secondaryActionButton: BannerButtonColorProperties,
    // Colors and dimensions are resolved through the serializers module at runtime
    @SerialName("background_color") @Contextual val backgroundColor: Background.PlainColor,
    @SerialName("corners") private val cornerSizes: List<@Contextual Dimension?>,
) {
    /**
     * Maps each corner entry in order to its resolveDp value for the given context, and a null
     * entry yields 0f, so [null, d] gives [0f, d.resolveDp(context)] and the list length never
     * changes.
     */
    fun getCornerSizesInPixels(context: Context): List<Float> =
        cornerSizes.map { it?.resolveDp(context) ?: 0f }
}
