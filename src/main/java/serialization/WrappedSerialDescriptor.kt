/*
 * Wraps a kotlinx.serialization SerialDescriptor under a new serial name and forwards each of the
 * other overridden members to the wrapped descriptor unchanged. Encoders and decoders therefore
 * see the wrapped descriptor's kind, nullability, annotations and element layout, and only the
 * reported name differs.
 */
package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

internal class WrappedSerialDescriptor(
    override val serialName: String,
    private val original: SerialDescriptor
): SerialDescriptor {
    override val isNullable: Boolean
        get() = original.isNullable

    /**
     * Index and name lookups pass straight through, so element indices match the wrapped
     * descriptor and an unknown name yields whatever it returns.
     */
    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int): String {
        return original.getElementName(index)
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return original.getElementAnnotations(index)
    }

    override val annotations: List<Annotation>
        get() = original.annotations

    override val kind: SerialKind
        get() = original.kind

    override fun isElementOptional(index: Int): Boolean {
        return original.isElementOptional(index)
    }

    override val isInline: Boolean
        get() = original.isInline


}
