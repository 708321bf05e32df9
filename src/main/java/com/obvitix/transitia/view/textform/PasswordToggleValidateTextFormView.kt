/*
 * Provides a password form field whose seven toggle settings are gathered from styled attributes
 * during construction and pushed into the inner PasswordToggleEditText once inflation finishes.
 * Each public property keeps its value in a backing field and forwards it to the edit text. The
 * setters, like every helper here, read inputEditText, so they may be called only after
 * onFinishInflate. When the layout holds another EditText type, the forwarding and listener calls
 * do nothing.
 */
package com.obvitix.transitia.view.textform

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.obvitix.transitia.R
import com.obvitix.transitia.TransitiaStyleables
import app.ui.extensions.dpToPx
import com.obvitix.transitia.view.PasswordToggleEditText

class PasswordToggleValidateTextFormView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseValidateTextFormView(context, attrs, defStyleAttr) {

    private val passwordToggleEditText:PasswordToggleEditText? by lazy {
        inputEditText as? PasswordToggleEditText
    }

    // Backing values are written directly while constructing, before the inner edit text exists.
    private var _toggleMode: Int = 0
    private var _toggleType: Int = 1
    // These defaults run before the init block below, which overwrites every one of them.
    private var _toggleShowText: String = context.getString(com.obvitix.transitia.R.string.textform_password_action_show_label)
    private var _toggleHideText: String = context.getString(com.obvitix.transitia.R.string.textform_password_action_hide_label)
    private var _toggleTextSize = dpToPx(13f)
    @ColorInt
    private var _toggleTextColor = ContextCompat.getColor(context, com.obvitix.transitia.R.color.sky65)
    private var _toggleTextFontPath: String = "fonts/ViaNotoSans-Medium.ttf"

    // Stores the value and, after inflation, applies it to the edit text at once; the same pattern
    // holds for each toggle property below.
    var toggleMode: Int
        get() = _toggleMode
        set(value) {
            _toggleMode = value
            passwordToggleEditText?.toggleMode = value
        }

    var toggleType: Int
        get() = _toggleType
        set(value) {
            _toggleType = value
            passwordToggleEditText?.toggleType = value
        }

    var toggleShowText: String
        get() = _toggleShowText
        set(value) {
            _toggleShowText = value
            passwordToggleEditText?.toggleShowText = value
        }

    var toggleHideText: String
        get() = _toggleHideText
        set(value) {
            _toggleHideText = value
            passwordToggleEditText?.toggleHideText = value
        }

    var toggleTextSize: Float
        get() = _toggleTextSize
        set(value) {
            _toggleTextSize = value
            passwordToggleEditText?.toggleTextSize = value
        }

    var toggleTextColor: Int
        get() = _toggleTextColor
        set(value) {
            _toggleTextColor = value
            passwordToggleEditText?.toggleTextColor = value
        }

    var toggleTextFontPath: String
        get() = _toggleTextFontPath
        set(value) {
            _toggleTextFontPath = value
            passwordToggleEditText?.toggleTextFontPath = value
        }

    @LayoutRes
    override fun getLayoutRes() = R.layout.view_password_toggle_validate_text_form

    init {
        val a = context.obtainStyledAttributes(attrs, TransitiaStyleables.PasswordToggleValidateTextFormView)
        // Each fallback equals the property's initial value, so an attribute left out of the
        // layout leaves that value unchanged.
        _toggleMode = a.getInt(1, 0)
        _toggleType = a.getInt(6, 1)
        _toggleShowText = a.getString(2) ?: context.getString(
            com.obvitix.transitia.R.string.textform_password_action_show_label
        )
        _toggleHideText = a.getString(0) ?: context.getString(
            com.obvitix.transitia.R.string.textform_password_action_hide_label)
        // Dimension attributes arrive in pixels; the fallback is the same dpToPx(13f) used by
        // the initializer.
        _toggleTextSize = a.getDimension(5, dpToPx(13f))
        _toggleTextFontPath = a.getString(4) ?: "fonts/ViaNotoSans-Medium.ttf"
        _toggleTextColor = a.getColor(3, ContextCompat.getColor(context, com.obvitix.transitia.R.color.sky65))
        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Pushes all seven values after super has set inputEditText; this first access also fixes
        // the lazy cast result for later calls.
        passwordToggleEditText?.toggleMode = toggleMode
        passwordToggleEditText?.toggleType = toggleType
        passwordToggleEditText?.toggleShowText = toggleShowText
        passwordToggleEditText?.toggleHideText = toggleHideText
        passwordToggleEditText?.toggleTextFontPath = toggleTextFontPath
        passwordToggleEditText?.toggleTextSize = toggleTextSize
        passwordToggleEditText?.toggleTextColor = toggleTextColor
    }

    // Clearing focusable drops any current focus, and enabling focus in touch mode makes the field
    // focusable again so a tap can refocus it.
    fun resetFocus() {
        passwordToggleEditText?.isFocusable = false
        passwordToggleEditText?.isFocusableInTouchMode = true
    }

    fun setEditTextEnabled(enabled: Boolean) {
        passwordToggleEditText?.isEnabled = enabled
    }

    // Two overloads take either the listener interface or a lambda; both are forwarded unchanged.
    fun setOnPasswordToggleListener(listener: PasswordToggleEditText.OnPasswordToggleListener?) {
        passwordToggleEditText?.setOnPasswordToggleListener(listener)
    }

    fun setOnPasswordToggleListener(onPasswordToggleListener: (Boolean) -> Unit) {
        passwordToggleEditText?.setOnPasswordToggleListener(onPasswordToggleListener)
    }
}
