/*
 * Holds the serialized style settings for a dropdown list: its title and item text, colors,
 * paddings, divider and item height. Fields marked @Contextual only decode if serializers for
 * TextAppearance, Background.PlainColor and Dimension are registered in the SerializersModule at
 * runtime.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so under default Json settings every key must appear in the input.
 * itemHeight is the only field that may be null.
 */
@Serializable
@SerialName("io.belbevia.viaui.theme.data.DropdownListStyles")
data class DropdownListStyles(
    @SerialName("title_text_appearance") @Contextual val titleTextAppearance: TextAppearance,
    @SerialName("title_text_color") @Contextual val titleTextColor: Background.PlainColor,
    @SerialName("title_text_padding") val titleTextPadding: List<@Contextual Dimension>,
    @SerialName("text_appearance") @Contextual val textAppearance: TextAppearance,
    @SerialName("text_color") @Contextual val textColor: Background.PlainColor,
    @SerialName("item_background_color") @Contextual val itemBackgroundColor: Background.PlainColor,
    @SerialName("divider_color") @Contextual val dividerColor: Background.PlainColor,
    @SerialName("divider_height") @Contextual val dividerHeight: Dimension,
    @SerialName("item_height") @Contextual val itemHeight: Dimension?,
    @SerialName("item_padding") val itemPadding: List<@Contextual Dimension>,
)
