/*
 * Supplies BaseTextForm with its default style and builds its input view. The view is an
 * IconTextField whose theme is overlaid with styleRes through ContextThemeWrapper. The text
 * appearance, text color and hint color from properties are applied only when present, so a null
 * value leaves the themed value in place. The field fills the width and takes its fixed height
 * from a dimension resource.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import res.Dimens
import res.Styles
import app.theme.data.TextFieldColorProperties
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates

/**
 * A concrete implementation of BaseTextForm for plain text input
 */
class PlainTextForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    initialSubLabelType: BaseTextForm.SubLabelType = BaseTextForm.SubLabelType.OPTIONAL
) : BaseTextForm(context, attrs, defStyleAttr, initialSubLabelType) {

    override fun getDefStyleRes(): Int {
        return Styles.plainTextDefaultStyle
    }

    override fun createEditText(
        context: Context,
        styleRes: Int,
        properties: TextFieldColorProperties?,
    ): EditText {
        // A null AttributeSet and a defStyleAttr of 0 mean the field's styling comes only from the
        // wrapped theme and the calls below.
        return IconTextField(ContextThemeWrapper(context, styleRes), null, 0).apply {
            // Apply typography
            properties?.textAppearance?.let { appearance ->
                applyTextAppearance(appearance)
            }
            // Apply colors
            properties?.textColor?.let { textColor ->
                applyTextColorStates(textColor)
            }
            properties?.hintColor?.let { hintColor ->
                setHintColorStates(hintColor)
            }
            // LinearLayout.LayoutParams are used, with MATCH_PARENT width and a pixel height from
            // Dimens.plainTextHeight.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.resources
                    .getDimensionPixelSize(Dimens.plainTextHeight)
            )
        }
    }

}
