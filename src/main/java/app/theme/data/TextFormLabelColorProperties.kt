/*
 * Describes colors and text appearance for one form label; every field defaults to null, so keys
 * missing from serialized input decode as null, and textColor and iconColor fulfill ButtonStyle.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.belbevia.viaui.theme.data.TextFormLabelColorProperties")
data class TextFormLabelColorProperties(
    @SerialName("text_color")
    @Contextual
    override val textColor: StateColorList? = null,
    @SerialName("icon_color")
    @Contextual
    override val iconColor: StateColorList? = null,
    @SerialName("text_appearance")
    @Contextual
    val textAppearance: TextAppearance? = null
) : ButtonStyle {
    companion object
}
