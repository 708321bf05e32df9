/*
 * Decodes a typography entry by reading it into a private surrogate first, then building a
 * ThemeTextAppearance from it, resolving the font size through the spacing map and the typeface
 * through the font map given at construction. The descriptor is the surrogate's, so the input
 * format uses the surrogate's serial names.
 */
package theme.serializer

import android.graphics.Typeface
import app.theme.data.FontDimension
import app.theme.data.ThemeTextAppearance
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads one typography entry: its font family id is looked up among the registered typefaces and
 * its font size names a spacing entry (or is a plain number of dp).
 */
internal class ThemeTextAppearanceSerializer(
    private val spacing: Map<String, FontDimension>,
    private val fontIdTypefaceMap: Map<String, Typeface?>,
) : KSerializer<ThemeTextAppearance> {
    /**
     * The generated serializer of the surrogate, reused by every decode and by the descriptor.
     */
    private val serializer = TextAppearanceSurrogate.serializer()

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): ThemeTextAppearance {
        val surrogate = decoder.decodeSerializableValue(serializer)
        // A size naming a spacing entry takes that entry; any other size must parse as a float and
        // fills all three FontDimension values, so "14" gives FontDimension(14, 14, 14). A size
        // that is neither throws NumberFormatException, and no size leaves fontDimension null.
        val fontDimension = surrogate.fontSize?.let { size ->
            spacing[size] ?: size.toFloat().let { FontDimension(it, it, it) }
        }
        // A font family id missing from the map, or mapped to null, gives a null typeface.
        return ThemeTextAppearance(
            fontFamilyId = surrogate.fontFamilyId,
            fontDimension = fontDimension,
            typeface = fontIdTypefaceMap[surrogate.fontFamilyId],
            lineSpacingAdded = surrogate.lineSpacingAdded,
            lineSpacingMultiplier = surrogate.lineSpacingMultiplier,
            letterSpacing = surrogate.letterSpacing,
        )
    }

    override fun serialize(encoder: Encoder, value: ThemeTextAppearance) {
    }

    /**
     * Missing fields take these defaults; font_family has none, so an entry without it fails to
     * decode.
     */
    @Serializable
    @SerialName("io.belbevia.viaui.theme.serializer.ThemeTextAppearanceSerializer.TextAppearanceSurrogate")
    private data class TextAppearanceSurrogate(
        @SerialName("font_family") val fontFamilyId: String,
        @SerialName("font_size") val fontSize: String? = null,
        @SerialName("line_spacing_added") val lineSpacingAdded: Float = 0f,
        @SerialName("line_spacing_multiplier") val lineSpacingMultiplier: Float = 1f,
        @SerialName("letter_spacing") val letterSpacing: Float = 0f,
    )
}
