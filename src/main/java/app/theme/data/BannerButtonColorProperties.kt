/*
 * Serializable type, size and color settings for one banner button, which implements ButtonStyle
 * by supplying its text and icon colors.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four colors default to null, so the JSON may omit any color key, while button_type and
 * button_size are required.
 */
@Serializable
@SerialName("io.belbevia.viaui.theme.data.BannerButtonColorProperties")
data class BannerButtonColorProperties(
    @SerialName("button_type") val buttonType: String,
    @SerialName("button_size") val buttonSize: String,
    @SerialName("background_color") @Contextual val backgroundColor: StateColorList? = null,
    @SerialName("text_color") @Contextual override val textColor: StateColorList? = null,
    @SerialName("stroke_color") @Contextual val strokeColor: StateColorList? = null,
    @SerialName("icon_color") @Contextual override val iconColor: StateColorList? = null,
) : ButtonStyle
