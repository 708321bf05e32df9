/*
 * Builds a form field whose input is a password edit text with a show/hide toggle, and forwards
 * toggle listeners to that inner field. The base form gets the field from createEditText, and the
 * typed property below casts that same instance. Colors and text appearances from the optional
 * theme properties go to both the typed text and the toggle label. The text appearance is applied
 * right away and also deferred until the field is attached to a window, through a listener that
 * runs only once.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import res.Dimens
import resources.Styles
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates
import app.theme.data.TextFieldColorProperties

class PasswordToggleTextForm
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    initialSubLabelType: BaseTextForm.SubLabelType = BaseTextForm.SubLabelType.OPTIONAL,
) : BaseTextForm(context, attrs, defStyleAttr, initialSubLabelType) {

    /**
     * Returns the same [PasswordToggleEditText] instance as [inputEditText], but strongly typed.
     */
    protected val passwordToggleEditText: PasswordToggleEditText =
        inputEditText as PasswordToggleEditText

    override fun createEditText(
        context: Context,
        editTextStyleResId: Int,
        textFieldTextFormColorProperties: TextFieldColorProperties?,
    ): EditText {
        // Wrapping the context in the edit text style resource lets that style theme the view even
        // though defStyleAttr is 0.
        val editText =
            PasswordToggleEditText(
                context = ContextThemeWrapper(context, editTextStyleResId),
                defStyleAttr = 0,
            )
        // A freshly constructed view is not attached to a window, so in that case the listener is
        // registered and applies the text appearance again on first attach.
        if (editText.isAttachedToWindow) {
            textFieldTextFormColorProperties?.textAppearance?.let { textAppearance ->
                editText.applyTextAppearance(textAppearance)
            }
        } else {
            editText.addOnAttachStateChangeListener(
                AttachStateListener(
                    attachedView = editText,
                    editText = editText,
                    colorProperties = textFieldTextFormColorProperties,
                ),
            )
        }

        // Every property here is optional, and each null one leaves the edit text's matching style
        // untouched.
        textFieldTextFormColorProperties?.apply {
            textAppearance?.let { editText.applyTextAppearance(it) }
            textColor?.let { editText.applyTextColorStates(it) }
            hintColor?.let { editText.setHintColorStates(it) }
            // Toggle label color is the default color of iconColor, or of textColor when iconColor
            // is null; with both null it is never set.
            val toggleTextColor =
                (iconColor ?: textColor)
                    ?.buildColorStateList()
                    ?.defaultColor
            toggleTextColor?.let { editText.toggleTextColor = it }
            // Without an explicit underline color the underline follows the toggle text color
            val toggleTextUnderlineColor =
                actionTextUnderlineColor?.buildColorStateList()?.defaultColor ?: toggleTextColor
            toggleTextUnderlineColor?.let { editText.toggleTextUnderlineColor = it }
            // Font and size come from separate fields, so a null resolved dimension still changes
            // the toggle font but keeps its size.
            actionTextAppearance?.let { textAppearance ->
                editText.toggleTextFont = textAppearance.typeface
                textAppearance.resolveDimension(context)?.let { editText.toggleTextSize = it }
            }
        }

        // Width fills the parent and height is the shared text field height dimension, in pixels.
        editText.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(Dimens.textFieldHeight),
            )
        return editText
    }

    override fun getDefStyleRes(): Int = Styles.passwordToggleTextForm

    fun setOnPasswordToggleListener(onPasswordToggleListener: PasswordToggleEditText.PasswordToggleListener?) {
        passwordToggleEditText.setOnPasswordToggleListener(onPasswordToggleListener)
    }

    fun setOnPasswordToggleListener(onPasswordToggleListener: (Boolean) -> Unit) {
        passwordToggleEditText.setOnPasswordToggleListener(onPasswordToggleListener)
    }

    // One-shot listener: it removes itself on the first attach, so later detach and reattach
    // cycles do not apply the appearance again.
    private class AttachStateListener(
        private val attachedView: View,
        private val colorProperties: TextFieldColorProperties?,
        private val editText: PasswordToggleEditText,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            attachedView.removeOnAttachStateChangeListener(this)
            colorProperties?.textAppearance?.let { appearance ->
                editText.applyTextAppearance(appearance)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }
}
