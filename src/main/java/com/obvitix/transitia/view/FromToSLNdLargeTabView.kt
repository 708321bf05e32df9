package com.obvitix.transitia.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager

/**
 * The direction page's from/to fields, each holding the stop chosen for it. Choosing a stop shows
 * its name; typing in a field drops its stop. Once both fields hold a stop the listener gets
 * onDataReady.
 */
class FromToSLNdLargeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DirectionFromtoView(context, attrs, defStyleAttr) {

    interface FromToListener {
        fun onFieldFocused(mode: EditTextType)

        fun onFieldCleared(mode: EditTextType)

        fun onDataReady(fromSLND: SystemLayerNodeId?, toSLND: SystemLayerNodeId?)
    }

    private var fromToListener: FromToListener? = null
    private var fromSlnd: SystemLayerNodeId? = null
    private var toSlnd: SystemLayerNodeId? = null
    private var currentSlnd: SystemLayerNodeId? = null
    private var settingText = false

    init {
        for (type in listOf(EditTextType.FROM, EditTextType.TO)) {
            getEditText(type)?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Text typed by the user no longer names the chosen stop.
                    if (settingText || getSlndOf(type) == null) return
                    putSlnd(type, null)
                    fromToListener?.onFieldCleared(type)
                }
            })
        }
    }

    fun setFromToSLNdListener(listener: FromToListener?) {
        fromToListener = listener
    }

    fun isFromFocused(): Boolean = getCurrentFocusEditTextType() == EditTextType.FROM

    fun isToFocused(): Boolean = getCurrentFocusEditTextType() == EditTextType.TO

    fun requestFromFocus() {
        getEditText(EditTextType.FROM)?.requestFocus()
        fromToListener?.onFieldFocused(EditTextType.FROM)
    }

    /** In direction mode the route list is shown, so neither field keeps focus. */
    fun setDirectionMode(directionMode: Boolean) {
        if (directionMode) clearEditTextFocus()
    }

    fun clearEditTextFocus() {
        getEditText(EditTextType.FROM)?.clearFocus()
        getEditText(EditTextType.TO)?.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    /** The stops change places with their names. */
    override fun swapFromAndTo() {
        val from = fromSlnd
        fromSlnd = toSlnd
        toSlnd = from
        settingText = true
        super.swapFromAndTo()
        settingText = false
        if (fromSlnd != null && toSlnd != null) {
            fromToListener?.onDataReady(fromSlnd, toSlnd)
        }
    }

    /** The stop the page was opened from. */
    fun setCurrentSLNd(slnd: SystemLayerNodeId?) {
        currentSlnd = slnd
    }

    fun getCurrentSLNd(): SystemLayerNodeId? = currentSlnd

    fun getSlndOf(type: EditTextType): SystemLayerNodeId? = when (type) {
        EditTextType.FROM -> fromSlnd
        EditTextType.TO -> toSlnd
        EditTextType.NONE -> null
    }

    fun setFromSLNdAndCheckListenerInvoker(slnd: SystemLayerNodeId?) = setSlnd(EditTextType.FROM, slnd, true)

    fun setToSLNdAndCheckListenerInvoker(slnd: SystemLayerNodeId?) = setSlnd(EditTextType.TO, slnd, true)

    fun setSLNdOnCurrentFocusEditText(slnd: SystemLayerNodeId?) = setSlnd(getCurrentFocusEditTextType(), slnd, true)

    /** A stop set from the map for the field being chosen. */
    fun updateSlnd(type: EditTextType, slnd: SystemLayerNodeId?) = setSlnd(type, slnd, true)

    /**
     * Puts the stop in the field and shows its name. With checkListener, a listener is told once
     * both fields hold a stop.
     */
    fun setSlnd(type: EditTextType, slnd: SystemLayerNodeId?, checkListener: Boolean) {
        if (type == EditTextType.NONE) return
        putSlnd(type, slnd)
        val name = slnd?.let { TDataManager.getInstance().getNode(it.systemId, it.layerId, it.nodeId)?.getName() }
        settingText = true
        getEditText(type)?.setText(name ?: "")
        settingText = false
        if (checkListener && fromSlnd != null && toSlnd != null) {
            fromToListener?.onDataReady(fromSlnd, toSlnd)
        }
    }

    private fun putSlnd(type: EditTextType, slnd: SystemLayerNodeId?) {
        when (type) {
            EditTextType.FROM -> fromSlnd = slnd
            EditTextType.TO -> toSlnd = slnd
            EditTextType.NONE -> {}
        }
    }
}
