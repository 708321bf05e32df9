/*
 * Bundles the font and spacing settings used to draw text: a font family id, an optional size and
 * typeface, and three spacing floats. resolveDimension turns the optional size into a float
 * through the Context. Equality and hashing cover all six fields.
 */
package app.theme.data

import android.content.Context
import android.graphics.Typeface

public class TextAppearance(
    public val fontFamilyId: String,
    public val fontDimension: Dimension?,
    public val typeface: Typeface?,
    public val lineSpacingAdded: Float,
    public val lineSpacingMultiplier: Float,
    public val letterSpacing: Float,
) {
    /**
     * Returns null when no size is set; otherwise it returns whatever Dimension.resolveDp gives
     * for this Context.
     */
    public fun resolveDimension(context: Context): Float? = fontDimension?.resolveDp(context)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextAppearance) return false

        if (fontFamilyId != other.fontFamilyId) return false
        if (fontDimension != other.fontDimension) return false
        if (typeface != other.typeface) return false
        // Uses compareTo instead of != for the floats, so NaN equals NaN and 0.0f differs from
        // -0.0f. This matches Float.hashCode below, so equal objects get equal hashes.
        if (lineSpacingAdded.compareTo(other.lineSpacingAdded) != 0) return false
        if (lineSpacingMultiplier.compareTo(other.lineSpacingMultiplier) != 0) return false
        if (letterSpacing.compareTo(other.letterSpacing) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fontFamilyId.hashCode()
        result = 31 * result + (fontDimension?.hashCode() ?: 0)
        result = 31 * result + (typeface?.hashCode() ?: 0)
        result = 31 * result + lineSpacingAdded.hashCode()
        result = 31 * result + lineSpacingMultiplier.hashCode()
        result = 31 * result + letterSpacing.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextAppearance(fontFamilyId=$fontFamilyId, fontDimension=$fontDimension, typeface=$typeface, " +
            "lineSpacingAdded=$lineSpacingAdded, lineSpacingMultiplier=$lineSpacingMultiplier, " +
            "letterSpacing=$letterSpacing)"
    }
}
