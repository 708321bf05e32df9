/*
 * Maps a theme solid colour to and from its string key in the theme's solid-colour map, so
 * serialized data holds a key rather than a colour value, with the descriptor borrowed from the
 * plain string serializer.
 */
package theme.serializer

import app.theme.data.Background.PlainColor
import app.theme.data.ThemeColors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ColorReferenceSerializer(
    private val themeColors: ThemeColors
) : KSerializer<PlainColor> {
    private val serializer = String.serializer()
    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): PlainColor {
        // A key missing from the map makes the !! throw NullPointerException.
        return themeColors.solidColors[decoder.decodeSerializableValue(serializer)]!!
    }

    override fun serialize(encoder: Encoder, value: PlainColor) {
        val matchingEntries = themeColors.solidColors.filterValues { it == value }
        // first() throws NoSuchElementException when no entry equals the value; when several keys
        // share the value, the first in map iteration order is written.
        encoder.encodeSerializableValue(serializer, matchingEntries.keys.first())
    }

}
