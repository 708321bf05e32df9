/*
 * Names the type, size and widget of a callout's button as plain strings.
 */
package app.theme.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No value is checked here, so any string decodes.
 */
@Serializable
@SerialName("io.belbevia.viaui.theme.data.CalloutButtonAttributes")
data class CalloutButtonAttributes(
    @SerialName("button_type")    val buttonType: String,
    @SerialName("button_size")    val buttonSize: String,
    @SerialName("button_widget")  val buttonWidget: String
)
