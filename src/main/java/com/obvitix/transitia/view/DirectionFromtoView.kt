/*
 * Hosts a pair of "from" and "to" text fields for entering a route, with their labels, containers
 * and icons inflated into this layout. Each field's focus listener restyles the field through
 * setFocus, resets its hint and then notifies the OnActionListener. As a result, a listener that
 * calls getCurrentFocusEditTextType already sees the new state. The view keeps two focus markers:
 * currentFocusType follows live focus, while pendingFocusType remembers the last field that gained
 * focus so requestPendingFocus can restore it later. Text watchers are attached to both fields
 * together and recorded in a list so they can be detached as a group.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.DirectionFromtoLargeTabPhase2Binding
import io.belbevia.viaui.view.textfield.ClearableEditText
import app.util.DimensionUtils

abstract class DirectionFromtoView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    enum class EditTextType {
        FROM,
        TO,
        NONE,
    }

    // Lazy so that inflation happens on first access, which the init block forces straight away.
    // It must be declared above init, since property initializers and init blocks run in source
    // order.
    private val bindingLazy: Lazy<DirectionFromtoLargeTabPhase2Binding> =
        lazy { inflateBinding(context, this) }
    private var actionListener: OnActionListener? = null
    private val textWatchers = mutableListOf<TextWatcher>()
    // Only ever set to FROM or TO when a field gains focus and never cleared back to NONE. It
    // therefore keeps pointing at the last focused field even after focus leaves both fields.
    private var pendingFocusType: EditTextType = EditTextType.NONE
    // Tracks which field currently has focus, as maintained by setFocus. It is NONE when neither
    // field has focus.
    private var currentFocusType: EditTextType = EditTextType.NONE
    val binding
        get() = bindingLazy.value

    init {
        // Applies DimensionUtils sizing to both labels and both inputs before the focus listeners
        // are installed.
        DimensionUtils.applyDimensions(context, binding.firstLabel)
        DimensionUtils.applyDimensions(context, binding.secondLabel)
        DimensionUtils.applyDimensions(context, binding.firstInput)
        DimensionUtils.applyDimensions(context, binding.secondInput)
        setupFocusListeners()
    }

    private fun setupFocusListeners() {
        val binding = binding
        with(binding) {
            // On both gain and loss of focus, this updates the styling and hint and then tells the
            // listener. The pending marker changes only on gain.
            firstInput.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    pendingFocusType = EditTextType.FROM
                }
                setFocus(EditTextType.FROM, hasFocus)
                setHint(EditTextType.FROM, context.getString(StringIds.direction_from_hint))
                this@DirectionFromtoView.actionListener?.onEditTextFocusChanged(
                    EditTextType.FROM,
                    firstInput,
                    hasFocus,
                )
            }
            secondInput.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    pendingFocusType = EditTextType.TO
                }
                setFocus(EditTextType.TO, hasFocus)
                setHint(EditTextType.TO, context.getString(StringIds.direction_to_hint))
                this@DirectionFromtoView.actionListener?.onEditTextFocusChanged(
                    EditTextType.TO,
                    secondInput,
                    hasFocus,
                )
            }
        }
    }

    // Exchanges the two fields' text and then moves focus to the opposite field, so focus follows
    // the text the user was editing. For example, if the "to" field was focused while holding "B",
    // "B" ends up in "from" and "from" receives focus. With no field focused, only the text is
    // swapped.
    open fun swapFromAndTo() {
        val editTextTo = getEditText(EditTextType.TO)
        val editTextFrom = getEditText(EditTextType.FROM)
        val textTo = editTextTo?.text ?: ""
        val textFrom = editTextFrom?.text ?: ""

        editTextFrom?.setText(textTo)
        editTextTo?.setText(textFrom)

        when (currentFocusType) {
            EditTextType.TO -> {
                editTextFrom?.requestFocus()
            }

            EditTextType.FROM -> {
                editTextTo?.requestFocus()
            }

            EditTextType.NONE -> {}
        }
    }

    // Returns false only for NONE, which has no field. Otherwise it sets the hint and returns
    // true.
    fun setHint(editTextType: EditTextType, hint: String): Boolean {
        val editText = getEditText(editTextType) ?: return false
        editText.hint = hint
        return true
    }

    // colorCompatible keeps the active icon on a field that is losing focus, while its container
    // still goes back to the normal background. The NONE case changes nothing.
    fun setFocus(editTextType: EditTextType, isFocus: Boolean, colorCompatible: Boolean = false) {
        val binding = binding
        when (editTextType) {
            EditTextType.FROM -> {
                with(binding) {
                    firstContainer.setBackgroundResource(
                        if (isFocus) {
                            ResourceIdsB.bg_direction_field_focused
                        } else {
                            ResourceIdsB.bg_direction_field_normal
                        }
                    )
                    secondIcon.setImageResource(
                        if (isFocus) {
                            ResourceIdsB.ic_direction_from_active
                        } else if (colorCompatible) {
                            ResourceIdsB.ic_direction_from_active
                        } else {
                            ResourceIdsB.ic_direction_from_inactive
                        }
                    )
                    if (isFocus) {
                        currentFocusType = EditTextType.FROM
                    } else {
                        // Focus is cleared only if this field is the one recorded as focused. When
                        // focus moves from FROM to TO and TO's gain is handled first, the later
                        // FROM blur leaves currentFocusType at TO instead of resetting it to NONE.
                        if (currentFocusType == EditTextType.FROM) {
                            currentFocusType = EditTextType.NONE
                        }
                    }
                }
            }
            EditTextType.TO -> {
                with(binding) {
                    secondContainer.setBackgroundResource(
                        if (isFocus) {
                            ResourceIdsB.bg_direction_field_focused
                        } else {
                            ResourceIdsB.bg_direction_field_normal
                        }
                    )
                    firstIcon.setImageResource(
                        if (isFocus) {
                            ResourceIdsB.ic_direction_to_active
                        } else if (colorCompatible) {
                            ResourceIdsB.ic_direction_to_active
                        } else {
                            ResourceIdsB.ic_direction_to_inactive
                        }
                    )
                    if (isFocus) {
                        currentFocusType = EditTextType.TO
                    } else {
                        if (currentFocusType == EditTextType.TO) {
                            currentFocusType = EditTextType.NONE
                        }
                    }
                }
            }
            EditTextType.NONE -> {}
        }
    }

    // Returns a String copy of the field's current text, or null for NONE.
    fun getText(editTextType: EditTextType): String? {
        return when (editTextType) {
            EditTextType.FROM -> getEditText(EditTextType.FROM)?.text?.toString()
            EditTextType.TO -> getEditText(EditTextType.TO)?.text?.toString()
            EditTextType.NONE -> null
        }
    }

    // Accepts a null type as well, which gives null just like NONE. Callers can therefore pass an
    // optional type without checking it first.
    fun getEditText(type: EditTextType?): ClearableEditText? {
        return when (type) {
            EditTextType.FROM -> binding.firstInput
            EditTextType.TO -> binding.secondInput
            EditTextType.NONE -> null
            null -> null
        }
    }

    fun getCurrentFocusEditText(): EditText? {
        return getEditText(currentFocusType)
    }

    fun getCurrentFocusEditTextType(): EditTextType {
        return currentFocusType
    }

    fun setOnActionListener(listener: OnActionListener?) {
        this.actionListener = listener
    }

    // Adding the same watcher twice is ignored, so no field ever gets a duplicate. The loop
    // attaches the watcher to FROM and TO, because NONE maps to no field.
    fun addTextWatcher(textWatcher: TextWatcher) {
        if (textWatcher in textWatchers) {
            return
        }

        for (editTextType in EditTextType.values()) {
            val editText = getEditText(editTextType)
            if (editText != null) {
                editText.addTextChangedListener(textWatcher)
            }
        }

        textWatchers += textWatcher
    }

    // Watchers that were never added through addTextWatcher are ignored. Only recorded watchers
    // are detached from both fields and dropped from the list.
    private fun removeTextWatcher(textWatcher: TextWatcher) {
        if (textWatcher !in textWatchers) {
            return
        }

        for (editTextType in EditTextType.values()) {
            val editText = getEditText(editTextType)
            editText?.removeTextChangedListener(textWatcher)
        }

        textWatchers -= textWatcher
    }

    fun removeAllTextWatchers() {
        // Iterate over a copy of the list to avoid ConcurrentModificationException
        val watchersToRemove = ArrayList(textWatchers)

        for (watcher in watchersToRemove) {
            removeTextWatcher(watcher)
        }
    }

    // Restores focus to the last field that gained focus. The request is posted to that field's
    // message queue rather than made immediately, so it runs after the current work on the UI
    // thread. Returns false if no field has ever gained focus.
    fun requestPendingFocus(): Boolean {
        when (pendingFocusType) {
            EditTextType.FROM -> {
                binding.firstInput.post { requestFromFocus() }
                return true
            }
            EditTextType.TO -> {
                binding.secondInput.post { requestToFocus() }
                return true
            }
            EditTextType.NONE -> return false
        }
    }

    private fun requestFromFocus() = binding.firstInput.requestFocus()

    private fun requestToFocus() = binding.secondInput.requestFocus()

    interface OnActionListener {

        fun onEditTextFocusChanged(
            editTextType: EditTextType,
            changedEditText: EditText,
            hasFocus: Boolean,
        )
    }

    companion object {
        /**
         * Inflates the layout binding with this view passed as the parent.
         */
        private fun inflateBinding(
            context: Context,
            directionFromtoView: DirectionFromtoView,
        ): DirectionFromtoLargeTabPhase2Binding {
            val layoutInflater = LayoutInflater.from(context)
            return DirectionFromtoLargeTabPhase2Binding.inflate(layoutInflater, directionFromtoView)
        }
    }
}
