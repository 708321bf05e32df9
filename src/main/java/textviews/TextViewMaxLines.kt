package textviews

import android.widget.TextView

/**
 * Caps the text view's maxLines to the lines that fit in its laid-out height, so ellipsize ends
 * the last visible line instead of cutting a line in half. Runs after the next layout pass.
 */
fun TextView.setMaxLinesWorkaround() {
    post {
        val lineHeight = lineHeight
        if (lineHeight > 0) {
            val available = height - totalPaddingTop - totalPaddingBottom
            maxLines = maxOf(1, available / lineHeight)
        }
    }
}
