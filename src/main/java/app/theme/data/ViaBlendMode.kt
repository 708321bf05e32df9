/*
 * Lists the blend modes a theme can name and serializes them as enum values whose serial names are
 * the lower-case entry names, matched by position.
 */
package app.theme.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ViaBlendModeSerializer::class)
enum class ViaBlendMode {
    CLEAR,
    SRC,
    DST,
    SRC_OVER,
    DST_OVER,
    SRC_IN,
    DST_IN,
    SRC_OUT,
    DST_OUT,
    SRC_ATOP,
    DST_ATOP,
    XOR,
    PLUS,
    MODULATE,
    SCREEN,
    OVERLAY,
    DARKEN,
    LIGHTEN,
    COLOR_DODGE,
    COLOR_BURN,
    HARD_LIGHT,
    SOFT_LIGHT,
    DIFFERENCE,
    EXCLUSION,
    MULTIPLY,
    HUE,
    SATURATION,
    COLOR,
    LUMINOSITY
}

/**
 * Entries are matched by position: the i-th name in the descriptor belongs to the entry with
 * ordinal i. Adding or reordering entries therefore needs the same change in the name list.
 */
@OptIn(InternalSerializationApi::class)
internal object ViaBlendModeSerializer : KSerializer<ViaBlendMode> {
    override val descriptor = buildSerialDescriptor(
        "io.belbevia.viaui.theme.data.ViaBlendMode",
        SerialKind.ENUM
    ) {
        for (name in listOf(
            "clear", "src", "dst", "src_over", "dst_over", "src_in", "dst_in",
            "src_out", "dst_out", "src_atop", "dst_atop", "xor", "plus", "modulate",
            "screen", "overlay", "darken", "lighten", "color_dodge", "color_burn",
            "hard_light", "soft_light", "difference", "exclusion", "multiply",
            "hue", "saturation", "color", "luminosity"
        )) {
            // Each enum entry is described as an object element, named after the entry
            element(name, buildSerialDescriptor("io.belbevia.viaui.theme.data.ViaBlendMode.$name", StructureKind.OBJECT))
        }
    }
    /**
     * For example, SRC_OVER has ordinal 3, which the format writes as the element name at index 3,
     * src_over.
     */
    override fun serialize(encoder: Encoder, value: ViaBlendMode) = encoder.encodeEnum(descriptor, value.ordinal)
    /**
     * The format turns the serial name back into an index, and that index selects the entry with
     * the same ordinal.
     */
    override fun deserialize(decoder: Decoder): ViaBlendMode = ViaBlendMode.entries[decoder.decodeEnum(descriptor)]
}
