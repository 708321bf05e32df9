package app.garbevo

import android.text.SpannableStringBuilder
import android.text.SpannedString
import java.util.regex.Pattern

object SpannedFormatter {
    private val placeholderPattern = Pattern.compile("%(\\d+\\$)((-)?((\\d+)?[bBhHsScC])|(-)?((\\d+)?[cC])|(([-+ 0,(]*)?(\\d+)?d)|(([-#+ 0(]*)?(\\d+)?[oxX])|(([-#+ 0(]*)?(\\d+)?(\\.\\d+)?[eEfgG])|(([-#+ ]*)?(\\d+)?(\\.\\d+)?[aA])|(([-]*)?(\\d+)?[tT][HIklMSLNpzZsQBbhAaCYyjmdeRTrDFc])|(-?(\\d+)?%)|(n))")

    fun format(spanned: SpannedString, vararg formatArgs: Any): CharSequence {
        // Copy keeps spans of the input.
        val content = SpannableStringBuilder(spanned)
        val placeholders = placeholderPattern.matcher(content)

        // Each positional placeholder is formatted on its own so the spans around it survive
        while (placeholders.find()) {
            // The placeholder carries its own argument index, so every call can receive the full
            // argument list.
            val placeholder = content.substring(placeholders.start() until placeholders.end())
            val formatted = String.format(placeholder, *formatArgs)
            content.replace(placeholders.start(), placeholders.end(), formatted)
            // Replacing text shifts later offsets, so the matcher is reset and scans on from the
            // end of the inserted text; the result itself is not formatted again.
            val next = placeholders.start() + formatted.length
            placeholders.reset(content).region(next, content.length)
        }

        return content
    }
}
