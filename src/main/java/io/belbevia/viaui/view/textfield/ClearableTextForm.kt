/*
 * Supplies a ClearableEditText as BaseTextForm's input: it applies the edit-text style as a theme
 * overlay, applies any colour overrides and gives it a fixed height.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.theme.data.TextFieldColorProperties
import res.Dimens
import res.Styles
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates

class ClearableTextForm @JvmOverloads constructor(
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
    override fun getDefStyleRes(): Int = Styles.clearableTextFormStyle

    /**
     * The style resource is wrapped into the context theme, and defStyleAttr 0 stops
     * ClearableEditText from also applying the default editTextStyle attribute.
     */
    override fun createEditText(
        context: Context,
        editTextStyleResId: Int,
        textFieldTextFormColorProperties: TextFieldColorProperties?
    ): EditText =
        ClearableEditText(
            ContextThemeWrapper(
                context,
                editTextStyleResId
            ),
            defStyleAttr = 0
        ).also { edit ->
            if (textFieldTextFormColorProperties != null) {

                // Each override is applied only when it is present, so missing values keep what
                // the style gives.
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
            // Full width, with the height taken from the shared text-form input dimension.
            edit.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(Dimens.textFormInputHeight)
            )
        }

}
