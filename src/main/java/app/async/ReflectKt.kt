/*
 * Finds a field's type by name, checking this class first and then each superclass in turn.
 */
package app.async

fun Class<*>.findFieldType(fieldName: String): Class<*>? {
    val superclass = this.superclass
    val field = declaredFields.find { it.name == fieldName }
    return field?.type ?: superclass?.let {
        return it.findFieldType(fieldName)
    }
}
