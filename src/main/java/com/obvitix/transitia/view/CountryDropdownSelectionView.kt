/*
 * Dropdown field showing a selected country name, backed by a popup list that is created lazily.
 * Callers supply the choices through setItems. Picking one writes the item into the name text and
 * then forwards it to the caller's listener. Tapping the container toggles the popup, but that
 * handler is wired only once the view is attached to a window.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import app.async.setSelectableBackground
import app.theme.data.DropdownListStyles
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.ViewCountryDropdownSelectionBinding
import app.ui.dropdown.DropdownPopup
import app.ui.dropdown.SelectableListAdapter
import app.theme.ResourceHolder
import app.ui.extensions.dpToPxRounded

class CountryDropdownSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    dropdownListStyles: DropdownListStyles? = ResourceHolder.getTheme().themeStyles.dropdownListStyles
) : BaseViewGroup(context, attrs, defStyleAttr) {

    private val bindingLazy = lazy { ViewCountryDropdownSelectionBinding.bind(findViewById(ResourceIds.rootContainer)) }
    private val binding: ViewCountryDropdownSelectionBinding
        get() = bindingLazy.value

    private val dropdownPopupWindowLazy = lazy {
        // Created on first use, so a field whose list is never opened allocates no popup.
        DropdownPopup(context, dropdownListStyles).also {
            it.isOutsideTouchable = true
        }
    }
    private val dropdownPopupWindow: DropdownPopup
        get() = dropdownPopupWindowLazy.value

    override fun getLayoutRes(): Int {
        return LayoutIds.viewCountryDropdownSelection
    }

    /**
     * The initial true does not run the setter, so the layout's own state applies until the flag
     * is assigned. Setting it to false hides the chevron and makes the container neither clickable
     * nor focusable, with no background, so the field reads as static.
     */
    var shouldShowChevronIcon: Boolean = true
        set(value) {
            field = value
            binding.arrowIcon.isVisible = value
            if (value) {
                with(binding.dropdownContainer) {
                    isClickable = true
                    isFocusable = true
                }
                binding.dropdownContainer.setSelectableBackground()
            } else {
                with(binding.dropdownContainer) {
                    isClickable = false
                    isFocusable = false
                    setBackgroundResource(DrawableIds.noBackground)
                }
            }
        }

    var countryNameText: String
        get() = binding.countryName.text.toString()
        set(value) {
            binding.countryName.text = value
        }

    fun setItems(datas: List<CharSequence>,
                 onItemClickListener: SelectableListAdapter.OnItemClickListener?
    ) {
        dropdownPopupWindow.setItems(
            datas,
            dismissOnSelect = true
        ) { position, item ->
            binding.countryName.text = item
            // The name text is updated before the caller's listener runs, so the listener already
            // sees the new text. The popup dismisses itself on selection.
            onItemClickListener?.onItemClick(position, item)
        }
    }

    private fun toggleDropdown () {
        val dropdown = dropdownPopupWindow
        if (dropdown.isShowing)
            dropdown.dismiss()
        else {
            // The popup is anchored to this view with no horizontal shift and an 8 dp vertical
            // offset.
            dropdown.showAnchored(
                this,
                0,
                dpToPxRounded(8)
            )
        }
    }

    init {
        // The click listener is set only once the view is attached to a window
        if (isAttachedToWindow)
            binding.dropdownContainer.setOnClickListener { toggleDropdown() }
        else
            addOnAttachStateChangeListener(object :OnAttachStateChangeListener{
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    binding.dropdownContainer.setOnClickListener { toggleDropdown() }
                    // setOnClickListener marks the container clickable, so this line restores the
                    // state chosen by shouldShowChevronIcon. Because the listener removes itself,
                    // this runs on the first attach only.
                    binding.dropdownContainer.isClickable = shouldShowChevronIcon
                }

                override fun onViewDetachedFromWindow(v: View) {
                }

            })
    }
}
