/*
 * Looks up a ButtonStyle by name; unknown names return null.
 */
package app.theme.data

data class TextStyles(
    private val colors: Map<String, ButtonStyle?>
) {
    fun getColor(colorName: String) : ButtonStyle? {
        return colors[colorName]
    }
}
