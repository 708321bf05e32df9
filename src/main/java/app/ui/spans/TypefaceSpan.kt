/*
 * Span that both draws and measures its text with the given Typeface.
 */
package app.ui.spans

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface):
    MetricAffectingSpan() {

    private fun applyTypeface(paint: Paint, typeface: Typeface){
        paint.typeface = typeface
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    /**
     * Setting the typeface for measuring as well as drawing keeps the measured text widths in line
     * with the font that is actually drawn.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
