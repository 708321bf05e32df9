/*
 * Maps text appearances to and from string keys of the theme's typography map. Decoding looks the
 * key up and converts the entry with toTextStyle. Encoding scans for entries whose font family,
 * letter spacing, line spacing multiplier and three font sizes all match, then writes the first
 * key, throwing NoSuchElementException if none matches.
 */
package theme.serializer

import app.theme.data.ThemeTextAppearance
import app.theme.data.TextAppearance
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class TypographySerializer(
    private val typography: Map<String, ThemeTextAppearance>
) : KSerializer<TextAppearance> {
    private val serializer = String.serializer()
    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): TextAppearance {
        // A key absent from the map makes the !! throw NullPointerException.
        return typography[decoder.decodeSerializableValue(serializer)]!!.toTextStyle()
    }

    override fun serialize(encoder: Encoder, value: TextAppearance) {
        val matchingEntries = typography.filterValues {
            // Through the safe calls, two null font dimensions compare equal.
            it.fontFamilyId == value.fontFamilyId &&
                    it.letterSpacing == value.letterSpacing &&
                    it.lineSpacingMultiplier == value.lineSpacingMultiplier &&
                    it.fontDimension?.small == value.fontDimension?.small &&
                    it.fontDimension?.normal == value.fontDimension?.normal &&
                    it.fontDimension?.large == value.fontDimension?.large
        }
        encoder.encodeSerializableValue(serializer, matchingEntries.keys.first())
    }

}
