/*
 * Holds a theme's style groups as decoded from serialized data, with each group optional and read
 * from its own key: buttons, texts, textforms, dropdown, banner, wall and callout. Three groups
 * are maps from a style name to that style's attributes. Equality is by value over all seven
 * fields, and hashCode mixes the same fields, so equal instances hash alike.
 */
package app.theme.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class Styles(
    @SerialName("buttons") @Contextual public val buttonStyles: ButtonStyles? = null,
    @SerialName("texts") @Contextual public val textStyles: TextStyles? = null,
    @SerialName("textforms") public val textFormStyles: Map<String, TextFormAttributes>? = null,
    @SerialName("dropdown") public val dropdownListStyles: DropdownListStyles? = null,
    @SerialName("banner") public val bannerStyles: Map<String, BannerAttributes>? = null,
    @SerialName("wall") public val wallStyle: WallStyle? = null,
    @SerialName("callout") public val calloutStyles: Map<String, CalloutAttributes>? = null
) {
    /**
     * Compares field by field with ==, so two null fields match, and maps match when they hold the
     * same entries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Styles) return false

        if (buttonStyles != other.buttonStyles) return false
        if (textStyles != other.textStyles) return false
        if (textFormStyles != other.textFormStyles) return false
        if (dropdownListStyles != other.dropdownListStyles) return false
        if (bannerStyles != other.bannerStyles) return false
        if (wallStyle != other.wallStyle) return false
        if (calloutStyles != other.calloutStyles) return false

        return true
    }

    /**
     * Folds each field in with the usual 31 multiplier, counting a null field as 0; an instance
     * with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = buttonStyles?.hashCode() ?: 0
        result = 31 * result + (textStyles?.hashCode() ?: 0)
        result = 31 * result + (textFormStyles?.hashCode() ?: 0)
        result = 31 * result + (dropdownListStyles?.hashCode() ?: 0)
        result = 31 * result + (bannerStyles?.hashCode() ?: 0)
        result = 31 * result + (wallStyle?.hashCode() ?: 0)
        result = 31 * result + (calloutStyles?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes each field's own toString, so nested maps and styles print in full.
     */
    override fun toString(): String {
        return "Styles(buttonStyles=$buttonStyles, textStyles=$textStyles, textFormStyles=$textFormStyles," +
            " dropdownListStyles=$dropdownListStyles, bannerStyles=$bannerStyles, " +
            "wallStyle=$wallStyle, calloutStyles=$calloutStyles)"
    }
}
