package io.belbevia.viaui.view.textfield

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.theme.ResourceHolder
import app.theme.data.DropdownListStyles
import app.theme.data.TextFieldColorProperties
import app.ui.dropdown.DropdownPopup
import app.ui.dropdown.SelectableListAdapter
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.dpToPxRounded
import app.ui.extensions.setHintColorStates
import res.Dimens
import res.Styles

/**
 * A text form whose field is not typed into: tapping it opens a dropdown list of items, and the
 * listener given to [setItems] gets the picked position and text.
 */
class DropdownTextForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    style: DropdownListStyles? = ResourceHolder.getTheme().themeStyles.dropdownListStyles,
    initialSubLabelType: SubLabelType = SubLabelType.OPTIONAL
) : BaseTextForm(context, attrs, defStyleAttr, initialSubLabelType) {

    internal val dropdownPopupWindow: DropdownPopup by lazy {
        DropdownPopup(context, style).also { it.isOutsideTouchable = true }
    }

    override fun getDefStyleRes(): Int = Styles.plainTextDefaultStyle

    override fun createEditText(
        context: Context,
        editTextStyleResId: Int,
        textFieldTextFormColorProperties: TextFieldColorProperties?
    ): EditText =
        IconTextField(ContextThemeWrapper(context, editTextStyleResId), null, 0).also { edit ->
            textFieldTextFormColorProperties?.textAppearance?.let { edit.applyTextAppearance(it) }
            textFieldTextFormColorProperties?.textColor?.let { edit.applyTextColorStates(it) }
            textFieldTextFormColorProperties?.hintColor?.let { edit.setHintColorStates(it) }
            // Picked, not typed: the field takes no keyboard input and a tap opens the list.
            edit.isFocusableInTouchMode = false
            edit.isCursorVisible = false
            edit.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(Dimens.textFormInputHeight)
            )
        }

    init {
        inputEditText.setOnClickListener { toggleDropdown() }
    }

    /**
     * Sets the items of the list; picking one dismisses the list and then calls [listener].
     */
    fun setItems(items: List<CharSequence>, listener: SelectableListAdapter.OnItemClickListener?) {
        dropdownPopupWindow.setItems(items, true, listener)
    }

    private fun toggleDropdown() {
        if (dropdownPopupWindow.isShowing) dropdownPopupWindow.dismiss()
        else dropdownPopupWindow.showAnchored(this, 0, dpToPxRounded(8))
    }
}
