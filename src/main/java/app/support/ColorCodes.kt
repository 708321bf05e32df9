/*
 * Prepends a '#' to a color code string unless it already starts with one.
 */
package app.support

abstract class ColorCodes {

    companion object {
        fun withHashPrefix(colorCodeString: String): String {
            return if (colorCodeString.startsWith("#")) colorCodeString else "#${colorCodeString}"
        }
    }
}
