/*
 * Renders list markup as indented list spans, acting as the listener that HtmlContentTagHandler
 * offers every element to. HTML must first pass through normalizeListTags, because onListTag
 * recognises only the unordered, ordered and listitem tags that it produces. It returns false for
 * all other tags so the default handler takes them. Each open list pushes a renderer onto a stack.
 * Opening an item ensures a line break and places zero-length marker spans at the item start;
 * closing the item restores line breaks and replaces the marker with a ListMarkerSpan running from
 * the item start to the end of the text.
 */
package app.html.lists

import android.text.Editable
import android.text.Spannable
import android.widget.TextView
import app.designsystem.Dimens
import app.designsystem.ResourceHolder
import app.text.spans.ListMarkerSpan
import app.theme.data.Dimension
import org.xml.sax.Attributes
import kotlin.math.roundToInt

/**
 * Handles the list tags produced by [ListSpanHelper.normalizeListTags], with `start` attribute
 * support for ordered lists and indenting for nested lists.
 */
internal open class ListTagHandler(textView: TextView) :
    HtmlContentTagHandler.ListTagListener {
    /**
     * Holds the open lists, innermost at the front. Its last index is passed as the indent, so
     * items of a top-level list get 0 and items one level deeper get 1.
     */
    private val listStack: ArrayDeque<ListItemRenderer> = ArrayDeque()

    private val bulletGap: Int
    private val orderedGap: Int

    init {
        val spacing: Dimension? = ResourceHolder.Provider.get().findDimension("spacing_l")

        // The bullet gap in pixels comes from the spacing_l dimension when the provider has it,
        // and otherwise from the pixel size of Dimens.defaultListGap.
        bulletGap = spacing?.resolveDp(textView.context)?.roundToInt()
            ?: textView.resources.getDimensionPixelSize(Dimens.defaultListGap)

        // Scales with text size; for example, a 40px text size gives 48px.
        orderedGap = (1.2 * textView.textSize).roundToInt()
    }

    /**
     * Used as the newline count at each item start, so every item begins on its own line.
     */
    private fun defaultIndent(): Int {
        return 1
    }

    override fun onListTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        attributes: Attributes?
    ): Boolean {
        if (tag.equals("unordered", ignoreCase = true)) {
            if (opening) listStack.addFirst(UnorderedListItem())
            else listStack.removeFirst()
            // Returning true keeps list tags away from the default content handler.
            return true
        }

        if (tag.equals("ordered", ignoreCase = true)) {
            // A missing or non-numeric start falls back to 1. Closing tags carry null attributes,
            // but the value is then unused.
            val start = attributes?.getValue("", "start")?.toIntOrNull() ?: 1
            if (opening) listStack.addFirst(OrderedListItem(start))
            else listStack.removeFirst()
            return true
        }

        if (tag.equals("listitem", ignoreCase = true)) {
            if (opening) {
                val topRenderer: ListItemRenderer? = listStack.firstOrNull()
                // An item outside any list still gets a line break and a bullet marker from a
                // throwaway renderer. Its closing tag finds the stack empty, however, and adds no
                // list span.
                val itemRenderer = topRenderer ?: UnorderedListItem()
                itemRenderer.beginItem(output)
            } else {
                val topRenderer: ListItemRenderer? = listStack.firstOrNull()
                topRenderer?.finishItem(output, listStack.lastIndex)
            }
            return true
        }

        return false
    }

    private interface ListItemRenderer {
        fun beginItem(text: Editable)
        fun finishItem(text: Editable, indent: Int)
    }

    private inner class UnorderedListItem : ListItemRenderer {
        override fun beginItem(text: Editable) {
            ListSpanHelper.addNewLines(text, defaultIndent())
            ListSpanHelper.appendMarker(text, BulletMarkerSpan())
        }

        override fun finishItem(text: Editable, indent: Int) {
            ListSpanHelper.closeList(text)

            // Set the bullet span
            val itemSpan: ListMarkerSpan = ListMarkerSpan("•", bulletGap, indent, 1)

            // Markers are removed once their item closes, so only the markers of still-open items
            // remain here.
            val spans = text.getSpans(0, text.length, BulletMarkerSpan::class.java)
            val lastMarker = spans.lastOrNull()
            if (lastMarker != null) ListSpanHelper.applySpansToEnd(text, lastMarker, itemSpan)
        }
    }

    private class BulletMarkerSpan

    private inner class OrderedListItem (private var counter: Int) : ListItemRenderer {

        override fun beginItem(text: Editable) {
            ListSpanHelper.addNewLines(text, defaultIndent())
            ListSpanHelper.appendMarker(text, NumberSpan("${counter}."))
            // The counter advances once per item, so with start="3" the items read 3., 4., 5.
            counter++
        }


        override fun finishItem(text: Editable, indent: Int) {
            ListSpanHelper.closeList(text)
            val lastNumber = text.getSpans(0, text.length, NumberSpan::class.java).lastOrNull()

            if (lastNumber != null) {
                val listLastSpan =
                    ListMarkerSpan(lastNumber.number, orderedGap, indent, 3)
                ListSpanHelper.applySpansToEnd(text, lastNumber, listLastSpan)
            }
        }
    }

    /**
     * Span that marks an ordered list number.
     */
    private class NumberSpan(val number: String) {

    }

    /**
     * Marker span that records how many newlines to restore when a list item is closed.
     */
    private class NewLineSpan(val count: Int) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is NewLineSpan) return false

            return count == o.count
        }

        override fun hashCode(): Int {
            return count
        }

        override fun toString(): String {
            return "NewLine(newLineCount=$count)"
        }
    }

    companion object ListSpanHelper {
        /**
         * Appends newlines until a non-empty Editable ends with at least [numberNewLines] of them.
         */
        private fun appendNewLines(editable: Editable, numberNewLines: Int) {
            val length = editable.length
            // Empty text gets no newlines, so a list at the very start of the text adds no leading
            // blank line.
            if (length == 0) return

            var existingNewLines = 0
            var i = length - 1
            // Counts the trailing newlines. For example, "a\n" with numberNewLines 2 gets one more
            // appended, while text that already ends in enough newlines is left unchanged.
            while (i >= 0 && editable.get(i) == '\n') {
                existingNewLines++
                i--
            }

            for (j in existingNewLines until numberNewLines) {
                editable.append("\n")
            }
        }

        /**
         * Restores the newlines recorded by the last [NewLineSpan] and removes that span.
         */
        private fun closeList(editable: Editable) {
            val newLine: NewLineSpan? = editable.getSpans(0, editable.length, NewLineSpan::class.java).lastOrNull()

            if (newLine != null) {
                // Makes the text end with at least as many newlines as the item start asked for,
                // then drops that record.
                appendNewLines(editable, newLine.count)
                editable.removeSpan(newLine)
            }
        }

        /**
         * Replaces the marker span with the given spans, from the marker's start to the end of the text.
         */
        private fun applySpansToEnd(spannable: Spannable, appliedSpan: Any, vararg spans: Any?) {
            val spanStart = spannable.getSpanStart(appliedSpan)

            spannable.removeSpan(appliedSpan)

            val end = spannable.length
            // An item with no text after its marker loses the marker and gets no span.
            if (spanStart != end) {
                for (spanItem in spans) {
                    spannable.setSpan(
                        spanItem, spanStart,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // Marks the current end of the text with a zero-length span
        private fun appendMarker(editable: Editable, span: Any) {
            val length = editable.length
            // SPAN_MARK_MARK keeps this zero-length span at the item start while item text is
            // appended after it, so getSpanStart later returns where the item began.
            editable.setSpan(span, length, length, Spannable.SPAN_MARK_MARK)
        }


        private fun addNewLines(editable: Editable, count: Int) {
            // A count of zero or less adds neither newlines nor a marker.
            if (count > 0) {
                appendNewLines(editable, count)
                appendMarker(editable, NewLineSpan(count))
            }
        }

        /**
         * Rewrites `<ul>`, `<ol>` and `<li>` tags into custom tags so that they are handled
         * with our own spans.
         */
        fun normalizeListTags(html: String?): String {
            // Null input becomes an empty string. Tags are matched case-insensitively and keep
            // their attributes through $1, e.g. <OL start="2"> becomes <ordered start="2">.
            var normalizedHtml = html ?: ""
            // Replace <ul> and </ul> with <unordered> and </unordered>
            normalizedHtml = normalizedHtml.replace("(?i)<ul([^>]*)>".toRegex(), "<unordered$1>")
            normalizedHtml = normalizedHtml.replace("(?i)</ul>".toRegex(), "</unordered>")
            // Replace <ol> and </ol> with <ordered> and </ordered>
            normalizedHtml = normalizedHtml.replace("(?i)<ol([^>]*)>".toRegex(), "<ordered$1>")
            normalizedHtml = normalizedHtml.replace("(?i)</ol>".toRegex(), "</ordered>")
            // Replace <li> and </li> with <listitem> and </listitem>
            normalizedHtml = normalizedHtml.replace("(?i)<li([^>]*)>".toRegex(), "<listitem$1>")
            normalizedHtml = normalizedHtml.replace("(?i)</li>".toRegex(), "</listitem>")
            return normalizedHtml
        }
    }
}
