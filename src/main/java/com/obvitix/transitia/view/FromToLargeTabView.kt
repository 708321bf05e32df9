/*
 * Hosts a FROM and a TO text field with their containers and icons, and routes focus, text, clear
 * and IME events from them to optional listeners. onFinishInflate wires every handler once the
 * child views exist. Focus handlers track which field is active, restyle backgrounds and icons,
 * reset hints, then notify the focus listener. Text watchers forward each change to all registered
 * text listeners only while the shared textChangeEnabled flag is true, and setText lowers that
 * flag around its own writes. Because the binding resolves lazily against this view's children,
 * binding-based helpers work only after inflation.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewFromtoLargeTabBinding
import io.belbevia.viaui.view.textfield.ClearableEditText
import java.util.concurrent.atomic.AtomicBoolean

open class FromToLargeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    enum class EditTextType { FROM, TO }

    fun interface OnEditTextChangeListener {
        fun onTextChanged(editTextType: EditTextType,
                          editText: EditText,
                          text: CharSequence?,
                          start: Int,
                          before: Int,
                          count: Int)
    }

    fun interface OnClearEditTextListener {
        fun onClear(editTextType: EditTextType)
    }

    fun interface OnEditTextFocusChangeListener {
        fun onFocusChanged(editTextType: EditTextType, editText: EditText, hasFocus: Boolean)
    }

    fun interface OnSearchActionListener {
        fun onSearch()
    }

    override fun getLayoutRes(): Int = LayoutIds.view_fromto_large_tab

    /**
     * bind() looks up existing child views by id, so the first access must come after the layout's
     * children are present, which holds from onFinishInflate onward.
     */
    private val bindingLazy = lazy { inflateBinding() }
    private val binding: ViewFromtoLargeTabBinding get() = bindingLazy.value

    private var focusListener: OnEditTextFocusChangeListener? = null
    private var clearListener: OnClearEditTextListener? = null
    private var searchListener: OnSearchActionListener? = null

    /**
     * Null whenever neither field has focus.
     */
    private var currentFocusType: EditTextType? = null
    val currentFocusEditTextType: EditTextType?
        get() = currentFocusType

    /**
     * Unlike currentFocusType, this is never reset to null, so it still names the last focused
     * field after both lose focus.
     */
    private var lastFocusType: EditTextType? = null
    val lastFocusEditTextType: EditTextType?
        get() = lastFocusType

    /**
     * Looked up again on each access; if it is null, the keyboard helpers silently do nothing.
     */
    private val inputMethodManager: InputMethodManager?
        get() = ContextCompat.getSystemService(context, InputMethodManager::class.java)

    /**
     * A set, so registering the same listener instance twice still delivers each change once;
     * nothing here removes listeners.
     */
    private val textChangeListeners = mutableSetOf<OnEditTextChangeListener>()

    /**
     * Read by the text watchers while EditText.setText runs synchronously, which is how setText
     * can mute the callbacks for its own write.
     */
    private val textChangeEnabled = AtomicBoolean(true)

    private fun inflateBinding() = ViewFromtoLargeTabBinding.bind(this)

    // region Focus helpers
    private fun focusEditText(editText: ClearableEditText) {
        editText.requestFocus()
    }

    private fun hideKeyboard() {
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun showKeyboard(view: View) {
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Scans in enum order, FROM before TO, so FROM wins when both are empty. Example: FROM
     * "Central", TO "" focuses TO and returns true. The return value reports the choice
     * immediately, before the posted focus actually happens.
     */
    fun focusFirstEmptyEditText(openKeyboard: Boolean = true): Boolean {
        for (type in EditTextType.values()) {
            val content = getEditTextContent(type)
            if (content.isNullOrEmpty()) {
                val et = getEditText(type)
                // Focus is posted to the next frame, and the keyboard request follows it there
                // on the same field.
                post {
                    focusEditText(et)
                    if (openKeyboard) showKeyboard(et)
                }
                return true
            }
        }
        return false // both filled
    }

    /**
     * Each field is cleared and restyled in turn, so after the loop both icons reflect
     * forceEnableIcon rather than the previous focus state.
     */
    fun unfocusAll(forceEnableIcon: Boolean, hideKeyboard: Boolean = true) {
        for (type in EditTextType.values()) {
            getEditText(type).clearFocus()
            setProperEditTextBackgroundAndIcon(type, hasFocus = false, forceEnableIcon = forceEnableIcon)
        }
        if (hideKeyboard) this.hideKeyboard()
    }

    // endregion

    // region Content helpers
    fun swapTexts() {
        val fromContent = getEditTextContent(EditTextType.FROM)
        val toContent = getEditTextContent(EditTextType.TO)

        // Swap without triggering the text-change callbacks
        setText(EditTextType.FROM, toContent, triggerTextChange = false)
        setText(EditTextType.TO, fromContent, triggerTextChange = false)

        // move focus along with the swapped text
        when (currentFocusType) {
            // A FROM-focused swap moves focus to TO, where FROM's old text now sits, and vice
            // versa; with no focused field, focus is left alone.
            EditTextType.FROM -> binding.toEditText.requestFocus()
            EditTextType.TO -> binding.fromEditText.requestFocus()
            null -> {}
        }
    }

    /**
     * Programmatically set text. Will only trigger your text-change callbacks if [triggerTextChange] = true.
     * Default = false.
     */
    fun setText(
        editTextType: EditTextType,
        text: CharSequence?,
        triggerTextChange: Boolean = false
    ) {
        // Restored to true afterwards, not to its earlier value, so the flag is true again once
        // any setText returns.
        textChangeEnabled.set(triggerTextChange)
        getEditText(editTextType).setText(text)
        textChangeEnabled.set(true)
    }

    fun addTextChangeListener(onEditTextTextChangeListener: OnEditTextChangeListener) {
        textChangeListeners.add(onEditTextTextChangeListener)
    }

    /**
     * Unlike setText, this leaves textChangeEnabled as it is, so with the flag at its usual true
     * value the text listeners see the deletions.
     */
    fun clearTexts() {
        for (type in EditTextType.values()) {
            getEditText(type).text?.clear()
        }
    }

    /**
     * Both fields filled forces both icons enabled; otherwise both end up disabled. Example: FROM
     * "A", TO "" calls unfocusAll(false). Either way focus is cleared and the keyboard hidden.
     */
    fun updateSearchEnabled() {
        val fromValue = !binding.fromEditText.text.isNullOrEmpty()
        val toValue = !binding.toEditText.text.isNullOrEmpty()
        if (fromValue && toValue) {
            unfocusAll(true)
        } else {
            unfocusAll(false)
        }
    }

    // endregion

    // region Listener
    fun setOnEditTextFocusChangeListener(onEditTextFocusChangeListener: OnEditTextFocusChangeListener?) {
        focusListener = onEditTextFocusChangeListener
    }

    fun setOnClearEditTextListener(onClearEditTextListener: OnClearEditTextListener?) {
        clearListener = onClearEditTextListener
    }

    fun setOnToEditTextSearchActionListener(onToEditTextSearchActionListener: OnSearchActionListener?) {
        searchListener = onToEditTextSearchActionListener
    }
    // endregion

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupFocusListeners()

        setupClearListeners()

        setupTextWatchers()

        // Only the TO field triggers search from the keyboard action; FROM has no editor action
        // handler.
        getEditText(EditTextType.TO).setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
    }

    /** Utils to setup EditText */
    fun getEditText(editTextType: EditTextType): ClearableEditText {
        return when (editTextType) {
            EditTextType.FROM -> binding.fromEditText
            EditTextType.TO -> binding.toEditText
        }
    }

    fun getEditTextContent(editTextType: EditTextType): CharSequence? {
        return getEditText(editTextType).text
    }

    fun setHintResource(editTextType: EditTextType, hintResId: Int) {
        val hint = context.getString(hintResId)
        setHintText(editTextType, hint)
    }

    fun setHintText(editTextType: EditTextType, hint: String) {
        getEditText(editTextType).hint = hint
    }

    private fun setupTextWatchers() {
        EditTextType.values().forEach { type ->
            val editText = getEditText(type)
            // The watcher captures its own type and field, so listeners learn which field changed
            // without comparing views.
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!textChangeEnabled.get()) return // skip if disabled
                    textChangeListeners.forEach { listener ->
                        listener.onTextChanged(type, editText, s, start, before, count)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    private fun setupClearListeners() {
        EditTextType.values().forEach { type ->
            val editText = getEditText(type)
            // Notify the clear listener when the field is cleared
            editText.setListener {
                notifyClearListener(type)
            }
        }
    }

    private fun notifyClearListener(type: EditTextType) {
        clearListener?.onClear(type)
    }

    private fun setupFocusListeners() {
        binding.fromEditText.setOnFocusChangeListener { view, hasFocus ->
            onFromFocusChanged(binding, view, hasFocus)
        }

        binding.toEditText.setOnFocusChangeListener { view, hasFocus ->
            onToFocusChanged(binding, view, hasFocus)
        }
    }

    private fun onFromFocusChanged(
        binding: ViewFromtoLargeTabBinding,
        view: View,
        hasFocus: Boolean
    ) {
        // When focus moves from one field to the other, one handler sets the new type and the
        // other may run to clear it; the guard below keeps a losing field from wiping the gaining
        // field's type.
        if (hasFocus) {
            currentFocusType = EditTextType.FROM
            lastFocusType = EditTextType.FROM
        } else {
            // only clear if this is still the active one
            if (currentFocusType == EditTextType.FROM) {
                currentFocusType = null
            }
        }
        setProperEditTextBackgroundAndIcon(EditTextType.FROM, hasFocus)
        // The hint is reapplied on every focus change, gained or lost.
        setHintResource(EditTextType.FROM, StringIds.hint_from)

        focusListener?.onFocusChanged(EditTextType.FROM, binding.fromEditText, hasFocus)
    }

    private fun onToFocusChanged(
        binding: ViewFromtoLargeTabBinding,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            currentFocusType = EditTextType.TO
            lastFocusType = EditTextType.TO
        } else {
            if (currentFocusType == EditTextType.TO) {
                currentFocusType = null
            }
        }
        setProperEditTextBackgroundAndIcon(EditTextType.TO, hasFocus)
        setHintResource(EditTextType.TO, StringIds.hint_to)

        focusListener?.onFocusChanged(EditTextType.TO, binding.toEditText, hasFocus)
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Both actions are consumed even when no search listener is set, so the IME does not fall
        // back to its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            searchListener?.onSearch()
            return true // Consume the event
        }

        return false
    }

    // region UI state helpers
    fun setProperEditTextBackgroundAndIcon(
        editTextType: EditTextType,
        hasFocus: Boolean,
        forceEnableIcon: Boolean = false
    ) {
        when (editTextType) {
            EditTextType.FROM -> {
                if (hasFocus) {
                    binding.fromContainer.setBackgroundResource(DrawableIds.bg_focus) // bg_focus
                    binding.toIcon.setImageResource(DrawableIds.ic_to_enabled)
                    binding.fromIcon.setImageResource(DrawableIds.ic_from_disabled)
                } else {
                    binding.fromContainer.setBackgroundResource(DrawableIds.bg_default) // bg_default
                    binding.toIcon.setImageResource(
                        if (forceEnableIcon) {
                            DrawableIds.ic_to_enabled
                        } else {
                            DrawableIds.ic_to_disabled
                        }
                    )
                }
            }

            EditTextType.TO -> {
                if (hasFocus) {
                    binding.toContainer.setBackgroundResource(DrawableIds.bg_focus) // bg_focus
                    binding.toIcon.setImageResource(DrawableIds.ic_to_disabled)
                    binding.fromIcon.setImageResource(DrawableIds.ic_from_enabled)
                } else {
                    binding.toContainer.setBackgroundResource(DrawableIds.bg_default) // bg_default
                    binding.fromIcon.setImageResource(
                        if (forceEnableIcon) {
                            DrawableIds.ic_from_enabled
                        } else {
                            DrawableIds.ic_from_disabled
                        }
                    )
                }
            }
        }
    }
    // endregion
}
