/*
 * Multiline form whose input is an IconTextField. By default it fills the form's remaining
 * vertical space through a layout weight, with a minimum height. An optional
 * multilineTextFormInputHeight attribute fixes the height instead. A touch listener stops the
 * parent from intercepting touches while the finger is down, so the field can scroll its own text
 * inside scrolling containers.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.theme.data.TextFieldColorProperties
import res.Dimens
import res.Styles
import res.TextFieldAttrs
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates

class MultilineTextForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    initialSubLabelType: SubLabelType = SubLabelType.OPTIONAL
) : BaseTextForm(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr,
    initialSubLabelType = initialSubLabelType
) {

    override fun getDefStyleRes(): Int = Styles.multilineTextFormStyle

    init {
        val arr = context.obtainStyledAttributes(
            attrs,
            TextFieldAttrs.multilineTextForm,
            defStyleAttr,
            0
        )

        // -1 marks the attribute as unset, which keeps the weighted layout.
        val height = arr.getDimensionPixelSize(TextFieldAttrs.multilineTextFormInputHeight, -1)

        if (height != -1) {
            val lp = inputEditText.layoutParams
            // A fixed height replaces the weighted one. Weight 0 stops LinearLayout from
            // stretching it again.
            lp.height = height
            (lp as? LinearLayout.LayoutParams)?.weight = 0f
            inputEditText.layoutParams = lp
            requestLayout()
        }

        // The typed array is recycled only after the height has been read.
        arr.recycle()
    }

    override fun createEditText(
        context: Context,
        editTextStyleResId: Int,
        textFieldTextFormColorProperties: TextFieldColorProperties?
    ): EditText =
        IconTextField(ContextThemeWrapper(context, editTextStyleResId), null, 0).also { edit ->
            if (textFieldTextFormColorProperties != null) {

                textFieldTextFormColorProperties.textAppearance?.apply {
                    edit.applyTextAppearance(this)
                }

                textFieldTextFormColorProperties.textColor?.apply {
                    edit.applyTextColorStates(this)
                }

                textFieldTextFormColorProperties.hintColor?.apply {
                    edit.setHintColorStates(this)
                }
            }

            edit.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }

            // The single-line input height is used as the floor when the field shrinks.
            edit.minHeight = edit.resources.getDimensionPixelSize(Dimens.textFormInputHeight)

            // Height 0 with weight 1 makes the field take all leftover space in the vertical
            // LinearLayout.
            edit.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        }

    companion object

}
