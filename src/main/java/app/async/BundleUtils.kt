package app.async

import android.os.Bundle

/**
 * Reads an enum stored as its [Enum.name] string, or returns [defaultValue] when absent.
 */
fun <E : Enum<E>> Bundle.getEnum(name: String, eClass: Class<E>, defaultValue: E): E {
    // The default covers only a missing key. A stored name that matches no constant, such as after
    // a rename, makes valueOf throw IllegalArgumentException.
    return getString(name)?.let { value ->
        java.lang.Enum.valueOf(eClass, value)
    } ?: defaultValue
}

/**
 * Puts an enum as its name string.
 */
fun Bundle.putEnum(name: String, value: Enum<*>) {
    // The name is stored, not the ordinal, so renaming a constant breaks reading bundles written
    // earlier.
    putString(name, value.name)
}

/**
 * Puts a Boolean under [name].
 */
fun Bundle.putBooleanValue(name: String, value: Boolean) {
    putBoolean(name, value)
}

/**
 * Puts an Int under [name].
 */
fun Bundle.putIntValue(name: String, value: Int) {
    putInt(name, value)
}

/**
 * Puts a Long under [name].
 */
fun Bundle.putLongValue(name: String, value: Long) {
    putLong(name, value)
}

/**
 * Puts a String under [name].
 */
fun Bundle.putStringValue(name: String, value: String) {
    putString(name, value)
}
