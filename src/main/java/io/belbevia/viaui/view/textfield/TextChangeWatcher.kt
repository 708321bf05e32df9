/*
 * Adapts TextWatcher to a single callback that passes each change's full new text and its EditText
 * to the listener. The before and after hooks do nothing.
 */
package io.belbevia.viaui.view.textfield

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextChangeWatcher(private val view: EditText, private val listener: TextChangeListener) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Sends the whole current text as a String, not just the changed range.
        listener.onInputChanged(view, s.toString())
    }

    override fun afterTextChanged(s: Editable) {
    }

    interface TextChangeListener  {
        fun onInputChanged(view: EditText, text: String)
    }
}
