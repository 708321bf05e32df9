/*
 * Serializable pair of state-dependent colours for a button's text and icon, implementing
 * ButtonStyle. Either colour may be missing from the input and then stays null.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class TextColorPropertiesImpl(
    @SerialName("text_color") @Contextual override val textColor: StateColorList? = null,
    @SerialName("icon_color") @Contextual override val iconColor: StateColorList? = null,
) : ButtonStyle {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextColorPropertiesImpl) return false

        if (textColor != other.textColor) return false
        if (iconColor != other.iconColor) return false

        return true
    }

    /**
     * A null colour counts as 0: with textColor null and an icon hash of h, the result is h.
     */
    override fun hashCode(): Int {
        var result = textColor?.hashCode() ?: 0
        result = 31 * result + (iconColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextColorPropertiesImpl(textColor=$textColor, iconColor=$iconColor)"
    }
}
