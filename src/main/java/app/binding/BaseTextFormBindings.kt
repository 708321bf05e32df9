package app.binding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import app.theme.data.TextFormAttributes
import io.belbevia.viaui.view.textfield.BaseTextForm

/**
 * Data binding adapters for [BaseTextForm].
 *
 * Provides two-way binding of the view's text: the text is only set when it differs from the
 * current value, so updates coming from the view do not loop back into it.
 * */
object BaseTextFormBindings {
    @InverseBindingAdapter(
        attribute = "text",
        event = "textAttrChanged"
    )
    @JvmStatic
    fun getText(textFormView: BaseTextForm): String? = textFormView.getText()

    @BindingAdapter(value = ["focusIfNeeded"])
    @JvmStatic
    fun requestFocusIfNeeded(view: BaseTextForm, focusRequested: Boolean) {
        // False does nothing; focus is never cleared here.
        if (focusRequested) {
            // Needed so requestFocus can succeed on a view not focusable in touch mode.
            view.isFocusableInTouchMode = true
            view.requestFocus()
        }
    }

    @BindingAdapter(value = ["error"])
    @JvmStatic
    fun setError(view: BaseTextForm, error: String?) {
        view.setError(error)
    }

    @BindingAdapter(value = ["bindOnFocusChangeListener"])
    @JvmStatic
    fun bindFocusChangeListener(
        view: BaseTextForm,
        bindOnFocusChangeListener: View.OnFocusChangeListener?
    ) {
        view.setOnEditTextFocusChangedListener(bindOnFocusChangeListener)
    }

    @BindingAdapter("text")
    @JvmStatic
    fun setTextIfChanged(view: BaseTextForm, newText: CharSequence?) {
        // Equal text is not set again, so a change that came from the view is not pushed back into
        // it, which would loop and could move the cursor.
        if (view.getText() != newText) {
            view.setText(newText)
        }
    }

    @BindingAdapter(value = ["textFormAttrs"])
    @JvmStatic
    fun applyTextFormAttributes(view: BaseTextForm, attrs: TextFormAttributes?) {
        // Null leaves the current attributes unchanged.
        if (attrs != null) {
            view.setTextFormAttributes(attrs)
        }
    }

    /**
     * Binds a composite TextWatcher to the view.
     * Enables support for TextView-specific listeners like `beforeTextChanged`.
     *
     * @param view The view to set the text watcher on.
     * @param beforeTextChanged Listener for before the text changes.
     * @param onTextChanged Listener for when the text changes.
     * @param afterTextChanged Listener for after the text changes.
     * @param inverseBindingListener The listener to notify the framework of changes.
     */
    @BindingAdapter(
        value = ["android:beforeTextChanged", "android:onTextChanged", "android:afterTextChanged", "textAttrChanged" ],
        requireAll = false
    )
    @JvmStatic
    fun bindTextWatcher(
        view: BaseTextForm,
        beforeTextChanged: TextViewBindingAdapter.BeforeTextChanged?,
        onTextChanged: TextViewBindingAdapter.OnTextChanged?,
        afterTextChanged: TextViewBindingAdapter.AfterTextChanged?,
        inverseBindingListener: InverseBindingListener?
    ) {
        // With no listener at all no watcher is added, since there is nothing to notify.
        val newValue = if (beforeTextChanged == null &&
            afterTextChanged == null &&
            onTextChanged == null &&
            inverseBindingListener == null
        ) {
            null
        } else {
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    beforeTextChanged?.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextChanged?.onTextChanged(s, start, before, count)
                    // Data binding is notified on every change, after the user callback, so
                    // getText then returns the updated text.
                    inverseBindingListener?.onChange()
                }

                override fun afterTextChanged(s: Editable?) {
                    afterTextChanged?.afterTextChanged(s)
                }
            }
        }

        // Watchers are added, not replaced, so each call with listeners attaches another watcher
        // and earlier ones keep firing.
        if(newValue != null) view.addTextWatcher(newValue)
    }
}
