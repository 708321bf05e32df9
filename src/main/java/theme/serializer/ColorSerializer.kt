/*
 * Converts a plain colour to and from a '#'-prefixed hex string, reading through Android's Color
 * parsing and writing a padded hex form, with a primitive string descriptor named after this
 * object's class.
 */
package theme.serializer

import android.graphics.Color
import app.theme.data.ThemeViaColor.ThemePlainColor as PlainColor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ColorSerializer : KSerializer<PlainColor> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        this::class.java.name,
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): PlainColor {
        val colorString = decoder.decodeString()
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names, throwing
        // IllegalArgumentException otherwise; six-digit input gets full alpha.
        return PlainColor(Color.parseColor(colorString))
    }

    override fun serialize(encoder: Encoder, value: PlainColor) {
        // Writes lowercase hex with a leading '#', zero-padded to eight digits, so opaque red becomes
        // "#ffff0000".
        val colorHexString = "#" + Integer.toHexString(value.colorInt).padStart(8, '0')
        encoder.encodeString(colorHexString)
    }
}
