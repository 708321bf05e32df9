/*
 * Describes a button size as a text appearance plus a minimum height, a minimum width and a corner
 * radius, with a hand-written serializer that requires all four. Encoding writes the four elements
 * in order under their snake_case keys. Decoding records which keys arrived in a bit mask and
 * fails with a missing-field error when any of them is absent. The text appearance and the three
 * dimensions are handed to contextual serializers resolved from the format's SerializersModule.
 */
package app.theme.data

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/** Dimensions d'un bouton selon sa taille. */
@Serializable(with = ButtonSizeSerializer::class)
data class ButtonSize(
    /** Style de texte du bouton selon la taille. */
    val textAppearance: TextAppearance,
    /** Hauteur minimale. */
    val minHeight: Dimension,
    /** Largeur minimale. */
    val minWidth: Dimension,
    /** Rayon des coins arrondis selon la taille. */
    val cornerSize: Dimension,
)

internal object ButtonSizeSerializer : KSerializer<ButtonSize> {
    private val textAppearanceSerializer = ContextualSerializer(TextAppearance::class, null, emptyArray())
    private val dimension = ContextualSerializer(Dimension::class, null, emptyArray())

    /**
     * No element is marked optional, and the mask check in deserialize enforces that each of the
     * four keys is present.
     */
    override val descriptor = buildClassSerialDescriptor("io.belbevia.viaui.theme.data.ButtonSize") {
        element("text_appearance", textAppearanceSerializer.descriptor)
        element("min_height", dimension.descriptor)
        element("min_width", dimension.descriptor)
        element("corner_size", dimension.descriptor)
    }

    override fun serialize(encoder: Encoder, value: ButtonSize) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, textAppearanceSerializer, value.textAppearance)
            encodeSerializableElement(descriptor, 1, dimension, value.minHeight)
            encodeSerializableElement(descriptor, 2, dimension, value.minWidth)
            encodeSerializableElement(descriptor, 3, dimension, value.cornerSize)
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): ButtonSize = decoder.decodeStructure(descriptor) {
        // Bit mask of the elements read; all four are required
        var seen = 0
        var textAppearance: TextAppearance? = null
        var minHeight: Dimension? = null; var minWidth: Dimension? = null; var cornerSize: Dimension? = null
        if (decodeSequentially()) {
            textAppearance = decodeSerializableElement(descriptor, 0, textAppearanceSerializer)
            minHeight = decodeSerializableElement(descriptor, 1, dimension)
            minWidth = decodeSerializableElement(descriptor, 2, dimension)
            cornerSize = decodeSerializableElement(descriptor, 3, dimension)
            // The sequential path reads all four elements, so every bit is set at once.
            seen = 15
        } else {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // Bits 1, 2, 4 and 8 stand for indices 0 to 3. A repeated key sets its bit
                    // again and is decoded with the earlier value passed as the previous one.
                    0 -> { textAppearance = decodeSerializableElement(descriptor, 0, textAppearanceSerializer, textAppearance); seen = seen or 1 }
                    1 -> { minHeight = decodeSerializableElement(descriptor, 1, dimension, minHeight); seen = seen or 2 }
                    2 -> { minWidth = decodeSerializableElement(descriptor, 2, dimension, minWidth); seen = seen or 4 }
                    3 -> { cornerSize = decodeSerializableElement(descriptor, 3, dimension, cornerSize); seen = seen or 8 }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        // Example: a payload without min_width sets bits 1, 2 and 8, giving 11. Because 11 differs
        // from 15, the exception reports the element whose bit 4 is unset.
        if ((seen and 15) != 15) {
            throwMissingFieldException(seen, 15, descriptor)
        }
        // The non-null assertions depend on the mask check above, because each bit is set only in
        // the branch that assigns its variable.
        ButtonSize(textAppearance!!, minHeight!!, minWidth!!, cornerSize!!)
    }
}
