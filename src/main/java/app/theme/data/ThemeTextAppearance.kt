/*
 * Holds a theme's text styling values and turns them into a TextAppearance.
 */
package app.theme.data

import android.graphics.Typeface

data class ThemeTextAppearance(
    val fontFamilyId: String,
    val fontDimension: FontDimension?,
    private val typeface: Typeface?,
    val lineSpacingAdded: Float,
    val lineSpacingMultiplier: Float,
    val letterSpacing: Float,
) {
    /**
     * Copies every field unchanged except fontDimension, which goes through toDimension, and a
     * null fontDimension stays null.
     */
    fun toTextStyle(): TextAppearance = TextAppearance(
        fontFamilyId = fontFamilyId,
        fontDimension = fontDimension?.toDimension(),
        typeface = typeface,
        lineSpacingAdded = lineSpacingAdded,
        lineSpacingMultiplier = lineSpacingMultiplier,
        letterSpacing = letterSpacing,
    )
}
