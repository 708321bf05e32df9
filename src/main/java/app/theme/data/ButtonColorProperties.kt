/*
 * Holds a button's per-state background, text, stroke and icon colours plus an optional stroke
 * width, and converts it to and from a keyed structure with a hand-written serializer. Every
 * property may be null. The serializer writes a property only when it is set or when the format
 * encodes defaults, and it treats every key as optional, so absent keys decode to null. Colour
 * lists and widths are handed to contextual serializers, so the format's SerializersModule must
 * provide serializers for StateColorList and Dimension.
 */
package app.theme.data

import android.content.Context
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Couleurs et épaisseur de contour d'un bouton.
 */
@Serializable(with = ButtonColorPropertiesSerializer::class)
data class ButtonColorProperties(
    /** Couleur d'arrière-plan selon l'état. */
    val backgroundColor: StateColorList?,

    /** Couleur du texte selon l'état. */
    override val textColor: StateColorList?,

    /** Couleur du contour selon l'état. */
    val strokeColor: StateColorList?,

    /** Couleur de l'icône selon l'état. */
    override val iconColor: StateColorList?,

    /** Épaisseur du contour. */
    val strokeWidth: Dimension?,
) : ButtonStyle {
    /** Épaisseur du contour résolue pour le contexte, 0 si absente. */
    fun strokeWidthPx(context: Context): Float =
        strokeWidth?.resolveDp(context) ?: 0f
}

/**
 * The element indices 0 to 4 used in serialize and deserialize must match the order of elements in
 * the descriptor and the order of the constructor arguments.
 */
internal object ButtonColorPropertiesSerializer : KSerializer<ButtonColorProperties> {
    /**
     * With no fallback serializer, the real serializer is looked up at runtime in the encoder's or
     * decoder's module. This one instance serves all four colour properties.
     */
    private val stateColorList = ContextualSerializer(StateColorList::class, null, emptyArray())
    private val dimension = ContextualSerializer(Dimension::class, null, emptyArray())

    /**
     * Every element is nullable and optional, so an empty object decodes to an instance whose five
     * properties are all null.
     */
    override val descriptor = buildClassSerialDescriptor("io.belbevia.viaui.theme.data.ButtonColorProperties") {
        element("background_color", stateColorList.nullable.descriptor, isOptional = true)
        element("text_color", stateColorList.nullable.descriptor, isOptional = true)
        element("stroke_color", stateColorList.nullable.descriptor, isOptional = true)
        element("icon_color", stateColorList.nullable.descriptor, isOptional = true)
        element("stroke_width", dimension.nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ButtonColorProperties) {
        encoder.encodeStructure(descriptor) {
            // A null property is skipped unless the format is set to encode defaults, in which
            // case an explicit null is written. For example, a button with only textColor set is
            // written as a single text_color key under default settings.
            if (shouldEncodeElementDefault(descriptor, 0) || value.backgroundColor != null)
                encodeNullableSerializableElement(descriptor, 0, stateColorList, value.backgroundColor)
            if (shouldEncodeElementDefault(descriptor, 1) || value.textColor != null)
                encodeNullableSerializableElement(descriptor, 1, stateColorList, value.textColor)
            if (shouldEncodeElementDefault(descriptor, 2) || value.strokeColor != null)
                encodeNullableSerializableElement(descriptor, 2, stateColorList, value.strokeColor)
            if (shouldEncodeElementDefault(descriptor, 3) || value.iconColor != null)
                encodeNullableSerializableElement(descriptor, 3, stateColorList, value.iconColor)
            if (shouldEncodeElementDefault(descriptor, 4) || value.strokeWidth != null)
                encodeNullableSerializableElement(descriptor, 4, dimension, value.strokeWidth)
        }
    }

    override fun deserialize(decoder: Decoder): ButtonColorProperties = decoder.decodeStructure(descriptor) {
        var backgroundColor: StateColorList? = null; var textColor: StateColorList? = null
        var strokeColor: StateColorList? = null; var iconColor: StateColorList? = null
        var strokeWidth: Dimension? = null
        // Formats that deliver elements in descriptor order read all five slots directly. Other
        // formats report each index through the loop below.
        if (decodeSequentially()) {
            backgroundColor = decodeNullableSerializableElement(descriptor, 0, stateColorList)
            textColor = decodeNullableSerializableElement(descriptor, 1, stateColorList)
            strokeColor = decodeNullableSerializableElement(descriptor, 2, stateColorList)
            iconColor = decodeNullableSerializableElement(descriptor, 3, stateColorList)
            strokeWidth = decodeNullableSerializableElement(descriptor, 4, dimension)
        } else {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // The current value is passed as the previous one, so a key that appears twice
                    // is decoded again with the earlier result available to its serializer.
                    0 -> backgroundColor = decodeNullableSerializableElement(descriptor, 0, stateColorList, backgroundColor)
                    1 -> textColor = decodeNullableSerializableElement(descriptor, 1, stateColorList, textColor)
                    2 -> strokeColor = decodeNullableSerializableElement(descriptor, 2, stateColorList, strokeColor)
                    3 -> iconColor = decodeNullableSerializableElement(descriptor, 3, stateColorList, iconColor)
                    4 -> strokeWidth = decodeNullableSerializableElement(descriptor, 4, dimension, strokeWidth)
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        // A key that never appeared keeps its null initial value, since no element is required.
        ButtonColorProperties(backgroundColor, textColor, strokeColor, iconColor, strokeWidth)
    }
}
