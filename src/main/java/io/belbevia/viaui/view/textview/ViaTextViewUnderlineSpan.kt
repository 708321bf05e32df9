package io.belbevia.viaui.view.textview

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Marks a stretch of text that ViaTextView underlines itself (with its own colour, height and
 * offset) in place of a plain UnderlineSpan. The span leaves the paint as it is, so the platform
 * draws no underline of its own; it is no UnderlineSpan, so the view does not replace it again.
 */
class ViaTextViewUnderlineSpan : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {
    }
}
