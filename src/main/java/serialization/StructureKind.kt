/*
 * Structure kinds that extend SerialKind, so each inherits its name-based text and hash.
 */
package serialization

public sealed class StructureKind : SerialKind()  {
     object CLASS : StructureKind()

     object LIST : StructureKind()

     object MAP : StructureKind()

     object OBJECT : StructureKind()
}
