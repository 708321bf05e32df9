/*
 * Holds optional color and text-appearance settings for a text field, decoded by
 * kotlinx.serialization from the snake_case keys named on each property; any key missing from the
 * input keeps its null default.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TextFieldColorProperties(
    @SerialName("text_color")
    @Contextual
    override val textColor: StateColorList? = null,

    @SerialName("icon_color")
    @Contextual
    override val iconColor: StateColorList? = null,

    @SerialName("hint_color")
    @Contextual
    val hintColor: StateColorList? = null,

    @SerialName("start_icon_color")
    @Contextual
    val startIconColor: StateColorList? = null,

    @SerialName("text_appearance")
    @Contextual
    val textAppearance: TextAppearance? = null,

    @SerialName("action_text_appearance")
    @Contextual
    val actionTextAppearance: TextAppearance? = null,

    @SerialName("action_underline_color")
    @Contextual
    val actionTextUnderlineColor: StateColorList? = null
) : ButtonStyle
