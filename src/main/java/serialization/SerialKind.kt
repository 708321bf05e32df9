/*
 * Sealed kind markers whose text is the class's simple name and whose hash code derives from that
 * text.
 */
package serialization

public sealed class SerialKind {
     object ENUM : SerialKind()

     object CONTEXTUAL : SerialKind()

    override fun hashCode(): Int  = toString().hashCode()

    override fun toString(): String = this::class.simpleName!!
}
