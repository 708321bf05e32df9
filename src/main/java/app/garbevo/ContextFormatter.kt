package app.garbevo

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan

/**
 * Formats styled text for the context it is shown in: the font families named in the text's
 * typeface spans (`<font face="primary_semibold">` in a string resource) are the app's own fonts,
 * which the platform cannot find by name, so each is swapped for a span with the typeface the
 * registered [FontResolver] gives. The platform's generic families stay as they are.
 */
object ContextFormatter {

    private val platformFamilies = setOf("serif", "sans-serif", "monospace", "cursive", "fantasy")

    private var fontResolver: FontResolver? = null

    fun setFontResolver(fontResolver: FontResolver) {
        this.fontResolver = fontResolver
    }

    fun format(text: CharSequence, context: Context): CharSequence {
        val resolver = fontResolver ?: return text
        if (text !is Spanned) return text
        val spans = text.getSpans(0, text.length, TypefaceSpan::class.java)
            .filter { span -> span.family.let { it != null && it !in platformFamilies && !it.startsWith("sans-serif-") } }
        if (spans.isEmpty()) return text
        val formatted = SpannableString(text)
        for (span in spans) {
            val start = formatted.getSpanStart(span)
            val end = formatted.getSpanEnd(span)
            val flags = formatted.getSpanFlags(span)
            formatted.removeSpan(span)
            formatted.setSpan(FontSpan(resolver.resolve(span.family!!)), start, end, flags)
        }
        return formatted
    }

    /**
     * Draws and measures its text in the given typeface.
     */
    class FontSpan(val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.typeface = typeface
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.typeface = typeface
        }
    }
}
