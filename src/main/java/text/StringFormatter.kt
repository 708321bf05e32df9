package text

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

object StringFormatter {
    /**
     * Makes the part of [textView]'s text annotated with [tag] (the whole text when none is) an underlined link
     * that hands [tag] to [onClick]; the view's own click listener (a binding's) stays.
     */
    fun setClickableText(textView: TextView, tag: String, onClick: (String) -> Unit) {
        setClickableSpan(textView, tag, true, onClick)
    }

    /**
     * The string [id] as styled text, keeping its <annotation> parts for [setClickableSpan].
     */
    fun getString(fragment: Fragment, @StringRes id: Int): CharSequence = fragment.getText(id)

    /**
     * Makes the parts of [textView]'s text annotated with [tag] (the whole text when none is) links
     * that hand [tag] to [onClick]; [underline] says whether they are drawn underlined.
     */
    fun setClickableSpan(textView: TextView, tag: String, underline: Boolean, onClick: (String) -> Unit) {
        val text = SpannableString(textView.text)
        val ranges = text.getSpans(0, text.length, Annotation::class.java)
            .filter { it.value == tag }
            .map { text.getSpanStart(it) to text.getSpanEnd(it) }
            .ifEmpty { listOf(0 to text.length) }
        ranges.forEach { (start, end) ->
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(tag)

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underline
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
