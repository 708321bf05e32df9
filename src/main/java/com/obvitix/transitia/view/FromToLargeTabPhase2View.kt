/*
 * Manages a pair of origin and destination text fields that sit in an inflated layout, and tracks
 * which field has focus now and which one had it last. Focus changes on either field go through
 * onFromFocusChange or onToFocusChange. These call setFocus to restyle the field and update
 * currentFocusType, reset that field's hint, and then notify the optional listener. restoreFocus
 * uses lastFocusedType to post a focus request back to the field that was last focused. Text
 * watchers are recorded in a list, so each one is attached to both fields at most once and can be
 * detached from both together.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.databinding.DirectionFromtoLargeTabPhase2Binding
import io.belbevia.viaui.view.textfield.ClearableEditText
import viewutil.setVividRippleEffect

abstract class FromToLargeTabPhase2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, but init reads it at once, so inflation into this view happens during construction.
     */
    val binding: DirectionFromtoLargeTabPhase2Binding by lazy {
        DirectionFromtoLargeTabPhase2Binding.inflate(LayoutInflater.from(context), this)
    }

    private var actionListener: OnEditTextFocusListener? = null

    /**
     * Set only when a field gains focus and never cleared, so after both fields lose focus it
     * still names the last one for restoreFocus.
     */
    private var lastFocusedType: EditTextType = EditTextType.NONE
    /**
     * Becomes NONE only when the field that currently owns focus reports losing it, which keeps a
     * stale blur event from wiping a newer focus.
     */
    private var currentFocusType: EditTextType = EditTextType.NONE

    /**
     * Tracks every watcher attached through addTextWatcher, so duplicates are rejected and
     * clearTextWatchers can detach them all.
     */
    private val textWatchers: MutableList<TextWatcher> = mutableListOf()

    val currentFocusEditText: EditText?
        get() = getEditText(currentFocusType)

    val currentFocusEditTextType: EditTextType
        get() = currentFocusType

    init {
        setVividRippleEffect(context, binding.fromSwapImgButton)
        setVividRippleEffect(context, binding.toSwapImgButton)
        setVividRippleEffect(context, binding.fromLargeTabEditText)
        setVividRippleEffect(context, binding.toLargeTabEditText)
        bindFocusListeners()
    }

    private fun bindFocusListeners() {
        with(binding) {
            // Inside with(binding), this refers to the binding, which is passed on to the handler.
            fromLargeTabEditText.setOnFocusChangeListener { _, hasFocus ->
                onFromFocusChange(this, hasFocus)
            }

            toLargeTabEditText.setOnFocusChangeListener { _, hasFocus ->
                onToFocusChange(this, hasFocus)
            }
        }
    }

    private fun onFromFocusChange(binding: DirectionFromtoLargeTabPhase2Binding, hasFocus: Boolean) {
        if (hasFocus) {
            lastFocusedType = EditTextType.FROM
        }
        val editTextType = EditTextType.FROM
        // hasText is left at its default of false, so on blur the icon turns inactive even when
        // the field holds text.
        setFocus(editTextType, hasFocus)
        val hintRes = StringRes.fromtoview_from_hint
        // The hint is reset on both gain and loss of focus.
        setEditTextHint(editTextType, context.getString(hintRes))

        // The listener runs after setFocus, so currentFocusEditTextType already reflects this
        // change when the listener reads it.
        actionListener?.onEditTextFocusChanged(editTextType, binding.fromLargeTabEditText, hasFocus)
    }

    private fun onToFocusChange(binding: DirectionFromtoLargeTabPhase2Binding, hasFocus: Boolean) {
        if (hasFocus) {
            lastFocusedType = EditTextType.TO
        }
        val editTextType = EditTextType.TO
        setFocus(editTextType, hasFocus)
        val hintRes = StringRes.fromtoview_destination_hint
        setEditTextHint(editTextType, context.getString(hintRes))
        actionListener?.onEditTextFocusChanged(editTextType, binding.toLargeTabEditText, hasFocus)
    }

    private fun focusFromField() {
        binding.fromLargeTabEditText.requestFocus()
    }

    private fun focusToField() {
        binding.toLargeTabEditText.requestFocus()
    }

    private fun removeTextWatcher(watcher: TextWatcher) {
        // Watchers that were never added here are ignored.
        if (!textWatchers.contains(watcher)) return

        // values() includes NONE, for which getEditText returns null, so the safe call skips it.
        EditTextType.values().forEach { type ->
            getEditText(type)?.removeTextChangedListener(watcher)
        }

        textWatchers.remove(watcher)
    }

    /**
     * Example: FROM is focused and the user taps TO. If FROM's loss arrives first, FROM sets the
     * state to NONE and TO's gain then sets TO. If TO's gain arrives first, FROM's loss sees TO
     * and leaves it alone. Either order ends with TO.
     */
    fun setFocus(type: EditTextType, focus: Boolean, hasText: Boolean = false) = with(binding) {
        when (type) {
            EditTextType.FROM -> {
                fromWrapperRelativeLayout.setBackgroundResource(
                    if (focus) DrawableRes.bg_fromto_field_focused else DrawableRes.bg_fromto_field_normal
                )
                fromIconImageView.setImageResource(
                    when {
                        focus -> DrawableRes.ic_from_active
                        // An unfocused field still shows the active icon when the caller reports
                        // that it has text.
                        hasText -> DrawableRes.ic_from_active
                        else -> DrawableRes.ic_from_inactive
                    }
                )
                when {
                    focus -> currentFocusType = EditTextType.FROM
                    currentFocusType == EditTextType.FROM -> currentFocusType = EditTextType.NONE
                    else -> {}
                }

                // Unit makes this branch yield the same type as the empty NONE branch.
                Unit
            }
            EditTextType.TO -> {
                toWrapperRelativeLayout.setBackgroundResource(
                    if (focus) DrawableRes.bg_fromto_field_focused else DrawableRes.bg_fromto_field_normal
                )
                toIconImageView.setImageResource(
                    when {
                        focus -> DrawableRes.ic_to_active
                        hasText -> DrawableRes.ic_to_active
                        else -> DrawableRes.ic_to_inactive
                    }
                )
                when {
                    focus -> currentFocusType = EditTextType.TO
                    currentFocusType == EditTextType.TO -> currentFocusType = EditTextType.NONE
                    else -> {}
                }

                Unit
            }
            EditTextType.NONE -> {}
        }
    }

    fun addTextWatcher(textWatcher: TextWatcher) {
        // Rejecting duplicates keeps a watcher from firing twice for a single edit in one field.
        if (textWatchers.contains(textWatcher)) return

        EditTextType.values().forEach { type ->
            getEditText(type)?.addTextChangedListener(textWatcher)
        }

        textWatchers.add(textWatcher)
    }

    /**
     * Returns true when a focus request was posted and false when no field has gained focus yet.
     * The request runs later on the view's message queue, so focus has not moved yet when this
     * returns.
     */
    fun restoreFocus(): Boolean {
        val editTextType = lastFocusedType
        val going = when (editTextType) {
            EditTextType.FROM -> {
                binding.fromLargeTabEditText.post { focusFromField() }
                true
            }
            EditTextType.TO -> {
                binding.toLargeTabEditText.post { focusToField() }
                true
            }
            EditTextType.NONE -> { false }
        }
        return going
    }

    interface OnEditTextFocusListener {
        fun onEditTextFocusChanged(editTextType: EditTextType, editText: EditText, hasFocus: Boolean)
    }


    /**
     * Null and NONE both map to no field.
     */
    fun getEditText(editTextType: EditTextType?): ClearableEditText? {
        return when (editTextType) {
            EditTextType.FROM -> binding.fromLargeTabEditText
            EditTextType.TO -> binding.toLargeTabEditText
            null -> null
            EditTextType.NONE -> null
        }
    }

    fun getTextOf(editTextType: EditTextType): String? {
        return when (editTextType) {
            EditTextType.FROM -> getEditText(EditTextType.FROM)?.text?.toString()
            EditTextType.TO -> getEditText(EditTextType.TO)?.text?.toString()
            EditTextType.NONE -> null
        }
    }

    fun clearTextWatchers() {
        // Iterate over a copy, since removeTextWatcher mutates the list
        textWatchers.toList().forEach(this::removeTextWatcher)
    }

    /**
     * Returns false, with no effect, for NONE.
     */
    fun setEditTextHint(editTextType: EditTextType, text: String): Boolean {
        return getEditText(editTextType)?.let {
            it.hint = text
            true
        } ?: false
    }

    /**
     * Both setText calls fire any watchers that were added. Focus then moves to the opposite
     * field, which fires the focus handlers again. Nothing moves when currentFocusType is NONE.
     */
    fun swapTexts() {
        val toEditText = getEditText(EditTextType.TO)
        val fromEditText = getEditText(EditTextType.FROM)

        // A missing field counts as empty text.
        val toText: CharSequence? = toEditText?.text ?: ""
        val fromText: CharSequence? = fromEditText?.text ?: ""

        fromEditText?.setText(toText)
        toEditText?.setText(fromText)

        when (currentFocusType) {
            EditTextType.FROM -> toEditText?.requestFocus()
            EditTextType.TO -> fromEditText?.requestFocus()
            else -> {}
        }

    }

    /**
     * Passing null stops focus notifications.
     */
    fun setOnActionListener(listener: OnEditTextFocusListener?) {
        actionListener = listener
    }

    /**
     * NONE means neither field. It is the starting state for both focus trackers.
     */
    enum class EditTextType {
        FROM,
        TO,
        NONE
    }


}
