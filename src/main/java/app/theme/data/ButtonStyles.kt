/*
 * Holds button colour and size settings keyed by string ids, and resolves the colours that a
 * button type shows in a given widget. resolveStyle picks the type's map, falls back to the
 * hard_filled map, and then lets mergeWithBase lay the widget's entry over that map's base entry.
 * Each result is cached by type and widget name. The nested enums map ids and Int values to
 * entries, with a default for unknown input.
 */
package app.theme.data

import kotlinx.serialization.Serializable

@Serializable
data class ButtonStyles private constructor(
    private val colors: Map<String, Map<String, ButtonColorProperties>>,
    private val size: Map<String, app.theme.data.ButtonSize>,
) {
    // Resolved styles per button type and widget; not part of equality.
    private val cachedColors: MutableMap<Pair<ButtonType, String>, ButtonColorProperties> = mutableMapOf()

    /**
     * getOrPut stores a result only when the block returns, so a lookup that throws is tried again
     * on the next call.
     */
    fun resolveStyle(type: ButtonType, widgetName: String): ButtonColorProperties =
        cachedColors.getOrPut(type to widgetName) {
            var style = colors[type.id]?.mergeWithBase(widgetName)
            // If a type is missing we use the properties from hard_filled
            if (style == null) {
                // This fallback runs only when the type has no map at all; a type map without a
                // base entry throws from mergeWithBase instead.
                style = colors[ButtonType.HARD_FILLED.id]?.mergeWithBase(widgetName)
            }
            style ?: throw IllegalStateException("Primary type must be provided")
        }

    /**
     * Example: base sets textColor T and strokeWidth W, and the widget entry sets only
     * backgroundColor B; the result has B, T and W, and any field that is null in both stays null.
     */
    private fun Map<String, ButtonColorProperties>.mergeWithBase(      widgetName: String): ButtonColorProperties {
        val base = this[KEY_BASE] ?: throw IllegalStateException("Base color properties must be provided")
        // A widget with no entry of its own gets the base properties unchanged; a widget entry
        // only needs to set the colours and stroke width that differ from base.
        val properties = this[widgetName] ?: base
        return properties.copy(
            backgroundColor = properties.backgroundColor ?: base.backgroundColor,
            textColor       = properties.textColor       ?: base.textColor,
            strokeColor     = properties.strokeColor     ?: base.strokeColor,
            iconColor       = properties.iconColor       ?: base.iconColor,
            strokeWidth     = properties.strokeWidth     ?: base.strokeWidth,
        )
    }

    /**
     * Returns null when the map has no entry under the size's id.
     */
    fun getSize(type: ButtonSize): app.theme.data.ButtonSize? = size[type.id]

    companion object { private const val KEY_BASE = "base" }

    enum class ButtonType(
        val id: String,
        val enumValue: Int
    ) {
        HARD_FILLED(id = "hard_filled", enumValue = 1),
        SOFT_FILLED(id = "soft_filled", enumValue = 2),
        OUTLINED(id = "outlined", enumValue = 3),
        PLAIN(id = "plain", enumValue = 4),
        UNDERLINE(id = "underline", enumValue = 5);

        companion object {
            /**
             * An unknown Int value or id maps to HARD_FILLED instead of failing.
             */
            fun fromEnumValue(enumValue: Int): ButtonType = enumValueMap[enumValue] ?: HARD_FILLED
            fun fromId(id: String): ButtonType = idMap[id] ?: HARD_FILLED
            private val idMap = entries.associateBy(ButtonType::id)
            private val enumValueMap = entries.associateBy(ButtonType::enumValue)
        }
    }

    enum class ButtonSize(val id: String, val enumValue: Int) {
        XL(id = "XL", enumValue = 1),
        L (id = "L",  enumValue = 2),
        M (id = "M",  enumValue = 3),
        S (id = "S",  enumValue = 4),
        ;

        companion object {
            /**
             * An unknown id or Int value maps to XL.
             */
            fun fromId(id: String) = idMap[id] ?: XL
            fun fromEnumValue(enumValue: Int) = enumValueMap[enumValue] ?: XL
            private val idMap = entries.associateBy(ButtonSize::id)
            private val enumValueMap = entries.associateBy(ButtonSize::enumValue)
        }
    }
}
