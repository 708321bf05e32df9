/*
 * ClickableSpan that passes its fixed name to an optional listener when tapped. Nothing happens
 * while no listener is set.
 */
package app.ui.spans

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableNameSpan(
    val clickName: String
) : ClickableSpan() {

    var listener: OnNameClickListener? = null

    override fun onClick(widget: View) {
        listener?.onClick(clickName)
    }

    /**
     * This override is empty, so the text keeps its normal paint, with no link colour or
     * underline.
     */
    override fun updateDrawState(ds: TextPaint) {}

    // custom listener
    interface OnNameClickListener {
        fun onClick(name: String)
    }
}
