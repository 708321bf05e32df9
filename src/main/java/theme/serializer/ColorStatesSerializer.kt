/*
 * Decodes a state colour list from a surrogate holding parallel lists of states, colour ids,
 * gradient flags and alpha percentages, resolving each id against the theme's gradients or solid
 * colours. The surrogate's init check rejects lists of unequal length before any lookup runs, and
 * encoding writes nothing.
 */
package theme.serializer

import androidx.core.graphics.ColorUtils
import app.theme.data.Background
import app.theme.data.Background.PlainColor
import app.theme.data.StateColorList
import app.theme.data.ThemeColors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ColorStatesSerializer(private val themeColors: ThemeColors) : KSerializer<StateColorList> {
    private val serializer = ColorStatesSurrogate.serializer()
    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): StateColorList {
        val states = decoder.decodeSerializableValue(serializer)
        // Each resolved background lines up by index with its entry in the state list.
        return StateColorList(states.states, states.resolveColors(themeColors))
    }

    override fun serialize(encoder: Encoder, value: StateColorList) {
        // Not supported
    }

    @Serializable
    @SerialName("io.belbevia.viaui.theme.serializer.ColorStatesSerializer.ColorStatesSurrogate")
    private data class ColorStatesSurrogate(
        val states: List<List<String>>,
        @SerialName("colors") val colorIds: List<String>,
        @SerialName("is_gradient") val isGradients: List<Boolean>,
        @SerialName("alpha") val alphas: List<Float>
    ) {
        /**
         * require throws IllegalArgumentException, so mismatched lengths fail decoding before
         * resolveColors can index past the end of a list.
         */
        init {
            require(
                colorIds.size == states.size && isGradients.size == states.size && alphas.size == states.size
            )
        }

        fun resolveColors(themeColors: ThemeColors): List<Background> {
            return buildList {
                colorIds.forEachIndexed { index, id ->
                    val color = if (isGradients[index]) {
                        // Gradient entries ignore the alpha at this index.
                        themeColors.gradients[id]
                    } else {
                        // Alpha is given in percent
                        themeColors.solidColors[id]?.colorInt?.let {
                            // An alpha of 50 gives 50 / 100 * 255 = 127.5, truncated to 127;
                            // values outside 0 to 100 yield a component outside 0 to 255, which
                            // setAlphaComponent rejects with IllegalArgumentException.
                            PlainColor(ColorUtils.setAlphaComponent(it, (alphas[index] / 100f * 255).toInt()))
                        }
                    }
                    // Ids missing from the theme fail decoding, so the result stays aligned with
                    // states by index.
                    this += requireNotNull(color) { "Unknown theme colour id: $id" }
                }
            }
        }
    }
}
