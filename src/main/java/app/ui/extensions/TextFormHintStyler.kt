/*
 * Sets an EditText's hint colors from a StateColorList by building a ColorStateList from it.
 */
package app.ui.extensions

import android.widget.EditText
import app.theme.data.StateColorList

@Suppress("unused")
internal fun EditText.setHintColorStates(hintColor: StateColorList) {
    return this.setHintTextColor(hintColor.buildColorStateList())
}
