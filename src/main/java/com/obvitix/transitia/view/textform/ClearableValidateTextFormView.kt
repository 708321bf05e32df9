/*
 * Adds focus reset and enable control to a form field whose layout supplies a ClearableEditText.
 */
package com.obvitix.transitia.view.textform

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.obvitix.transitia.R
import io.belbevia.viaui.view.textfield.ClearableEditText

class ClearableValidateTextFormView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseValidateTextFormView(context, attrs, defStyleAttr) {

    // Cast on first use, which must come after inflation; null when the field is another EditText
    // type, making both helpers do nothing.
    private val clearableEditText:ClearableEditText? by lazy {
        inputEditText as? ClearableEditText
    }

    @LayoutRes
    override fun getLayoutRes()  = R.layout.view_clearable_validate_text_form

    fun resetFocus() {
        clearableEditText?.isFocusable = false
        clearableEditText?.isFocusableInTouchMode = true
    }

    fun setEditTextEnabled(enabled: Boolean) {
        clearableEditText?.isEnabled = enabled
    }
}
