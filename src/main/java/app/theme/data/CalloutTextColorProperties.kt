/*
 * Serializable style data holding optional state-dependent text and icon colors, which fulfil
 * ButtonStyle, plus an optional text appearance, each defaulting to null.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Style properties for text and icon color and text appearance.
 */
@Serializable
data class CalloutTextColorProperties(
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
    /**
     * Declared empty so companion extension functions can be attached to this class.
     */
    companion object
}
