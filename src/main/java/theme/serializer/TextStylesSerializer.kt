/*
 * Reads text styles through a private surrogate whose only field is a map of colour properties by
 * name, then wraps that map in TextStyles. The descriptor comes from the surrogate, so the input
 * must be an object with a "colors" field, and encoding writes nothing.
 */
package theme.serializer

import app.theme.data.TextColorPropertiesImpl
import app.theme.data.TextStyles
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class TextStylesSerializer : KSerializer<TextStyles> {
    private val serializer = TextStylesSurrogate.serializer()

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): TextStyles {
        val surrogate = decoder.decodeSerializableValue(serializer)
        return TextStyles(surrogate.colors)
    }

    override fun serialize(encoder: Encoder, value: TextStyles) {
        // Not supported
    }

    /**
     * SerialName replaces the class-derived descriptor name with this fixed string.
     */
    @Serializable
    @SerialName("io.belbevia.viaui.theme.serializer.TextStylesSerializer.TextStylesSurrogate")
    private data class TextStylesSurrogate(val colors: Map<String, TextColorPropertiesImpl>)
}
