/*
 * Adds an EditText extension that reports the whole text as a String after each change. A null
 * editable is reported as an empty string, and the other two callbacks do nothing.
 */
package app.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.onTextChanged(textChangedAction: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(editableText: Editable?) {
            textChangedAction(editableText?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    })
}
