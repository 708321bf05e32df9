package app.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.annotation.DimenRes
import app.garbevo.ContextFormatter
import app.support.FontProvider

/**
 * Builds styled text run by run: each appended run carries its own spans.
 */
class SpannableBuilder private constructor() {

    class Builder {
        private val text = SpannableStringBuilder()

        /** Appends text with the given spans over exactly that run. */
        fun append(run: CharSequence, vararg spans: Any): Builder {
            val start = text.length
            text.append(run)
            spans.forEach { text.setSpan(it, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            return this
        }

        fun build(): SpannableStringBuilder = text
    }

    /** Spans made from resources. */
    class TextHelper {
        /** A text size span of the dimension resource, in pixels. */
        fun sizeSpan(context: Context, @DimenRes sizeResId: Int): AbsoluteSizeSpan =
            AbsoluteSizeSpan(context.resources.getDimensionPixelSize(sizeResId))

        /** A span that sets its run in the app font of the given type. */
        fun fontSpan(context: Context, fontType: FontProvider.FontType): ContextFormatter.FontSpan =
            ContextFormatter.FontSpan(FontProvider.resolveTypeface(context, fontType))
    }

    companion object {
        @JvmField
        val textHelper = TextHelper()
    }
}
