package app.text

import android.widget.TextView

object TextViewUtils {
    /** Lays the text view out again after its text changed (its size may follow the text). */
    fun refresh(textView: TextView) {
        textView.requestLayout()
        textView.invalidate()
    }
}
