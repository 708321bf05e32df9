package text

import android.widget.TextView

object StringFormatter {
    /**
     * Makes [textView] the link for [tag]: a tap on it hands [tag] to [onClick].
     */
    fun setClickableText(textView: TextView, tag: String, onClick: (String) -> Unit) {
        textView.setOnClickListener { onClick(tag) }
    }
}
