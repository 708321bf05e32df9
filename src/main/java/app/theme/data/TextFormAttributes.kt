/*
 * Holds serializable theme settings for a text form: label, sub-label, error and text field color
 * properties, state color lists for background and strokes, and optional padding and stroke
 * dimensions. Each Contextual field needs a serializer registered at run time in the serializers
 * module. The getters turn dimensions into whole pixels through resolveDp and a Context, treating
 * null as zero.
 */
package app.theme.data

import android.content.Context
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.roundToInt

/**
 * This serial name replaces the qualified class name when the class is serialized.
 */
@Serializable
@SerialName("io.belbevia.viaui.theme.data.TextFormAttributes")
data class TextFormAttributes(
    @SerialName("label")
    @Contextual
    val labelTextColorProperties: TextFormLabelColorProperties,
    @SerialName("required_sub_label")
    @Contextual
    val requiredSubLabelTextColorProperties: TextFormLabelColorProperties,
    @SerialName("optional_sub_label")
    @Contextual
    val optionalSubLabelTextColorProperties: TextFormLabelColorProperties,
    @SerialName("error")
    @Contextual
    val errorTextColorProperties: TextFormLabelColorProperties,
    @SerialName("text_field")
    @Contextual
    val textFieldColorProperties: TextFieldColorProperties,
    @SerialName("background_color")
    @Contextual
    val backgroundColor: StateColorList,
    @SerialName("stroke_color")
    @Contextual
    val strokeColor: StateColorList,
    @SerialName("error_stroke_color")
    @Contextual
    val errorStrokeColor: StateColorList,
    @SerialName("box_padding")
    val boxPaddings: List<@Contextual Dimension?>,
    @SerialName("icon_side_box_padding")
    @Contextual
    val iconSideBoxPadding: Dimension?,
    @SerialName("stroke_width")
    @Contextual
    val strokeWidth: Dimension?
) {
    companion object;

    /**
     * Keeps the order and size of boxPaddings, so [2.6, null] after resolving gives [3, 0].
     */
    fun getBoxPaddingPixels(context: Context) : List<Int> {
        // Missing paddings count as zero pixels
        return boxPaddings.map {
            // roundToInt rounds halves up (1.5 gives 2); a null resolveDp result also gives 0.
            it?.resolveDp(context)?.roundToInt() ?: 0
        }
    }

    fun getIconSideBoxPaddingPixels(context: Context) : Int {
        return iconSideBoxPadding?.resolveDp(context)?.roundToInt() ?: 0
    }

    /**
     * An unset width yields 0 pixels.
     */
    fun getStrokeWidthPixels(context: Context) : Int {
        return strokeWidth?.resolveDp(context)?.roundToInt() ?: 0
    }
}
