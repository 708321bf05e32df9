/*
 * Applies a TextAppearance and state colors to a TextView, giving a ViaTextView its own type's
 * calls.
 */
package app.ui.extensions

import android.util.TypedValue
import android.widget.TextView
import app.theme.data.StateColorList
import app.theme.data.TextAppearance
import io.belbevia.viaui.view.textview.ViaTextView

fun TextView.applyTextAppearance(textAppearance: TextAppearance) {
    typeface = textAppearance.typeface

    // A null dimension leaves the current text size in place; a non-null one is set in raw pixels,
    // so it is not scaled again.
    textAppearance.resolveDimension(context)?.let { textSizeInPx ->
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx.toFloat())
    }

    // Line spacing takes the added amount first, then the multiplier.
    if (this is ViaTextView) {
        this.setLineSpacing(
            textAppearance.lineSpacingAdded,
            textAppearance.lineSpacingMultiplier
        )
    } else {
        setLineSpacing(
            textAppearance.lineSpacingAdded,
            textAppearance.lineSpacingMultiplier
        )
    }

    letterSpacing = textAppearance.letterSpacing
}

fun TextView.applyTextColorStates(textColorStates: StateColorList) {
    // A ViaTextView takes the StateColorList itself, while other views get a ColorStateList built
    // from it.
    if (this is ViaTextView) {
        this.setTextColor(textColorStates)
    } else {
        setTextColor(textColorStates.buildColorStateList())
    }
}
