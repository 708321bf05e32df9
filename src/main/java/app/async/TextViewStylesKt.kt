/*
 * Styling extensions for ViaTextView: one paints the text with a themed diagonal gradient, and the
 * other toggles strike-through on the text paint.
 */
package app.async

import android.graphics.Paint
import app.theme.data.Background
import app.theme.data.StateColorList
import com.obvitix.transitia.StringResourceIds
import io.belbevia.viaui.view.textview.ViaTextView

fun ViaTextView.applyGradientTextColor() {
    val startColor = context.getContextColor(StringResourceIds.gradientStartColor)
    val endColor = context.getContextColor(StringResourceIds.gradientEndColor)

    // The gradient runs top-left to bottom-right with stops at 0, 0.45 and 1. The start color
    // blends into the end color over the first 45%, then the end color holds to the corner.
    setTextColor(
        StateColorList(
            listOf(listOf("enabled")),
            listOf(
                Background.LinearGradientColor(
                    Background.LinearGradientColor.Direction.TL_BR,
                    listOf(0F, 0.45F, 1F),
                    listOf(
                        Background.PlainColor(startColor),
                        Background.PlainColor(endColor),
                        Background.PlainColor(endColor)
                    )
                )
            )
        )
    )
}

fun ViaTextView.setStrikeThrough(isStrikeThrough: Boolean) {
    // Only the strike-through bit is set or cleared; all other paint flags are kept.
    paintFlags = if (isStrikeThrough) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}
