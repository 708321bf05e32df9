/*
 * Provides an abstract form field made of a label, an EditText and an error line, with subclasses
 * choosing the layout through getLayoutRes. The label, hint and input type are read from styled
 * attributes during construction. They are applied only in onFinishInflate, which is also where
 * the three lateinit views are found by id. Enabling, focus, listeners and text all go to that
 * EditText, so none of them may be used before inflation finishes.
 */
package com.obvitix.transitia.view.textform

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.obvitix.transitia.R
import com.obvitix.transitia.TransitiaStyleables
import com.obvitix.transitia.view.BaseViewGroup

abstract class BaseValidateTextFormView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseViewGroup(context, attrs, defStyleAttr) {

    lateinit var labelTextView: TextView
    lateinit var errorTextView: TextView
    open lateinit var inputEditText: EditText

    // Read once at construction and copied into the child views in onFinishInflate; assigning them
    // later does not change what is shown.
    var label: String? = null
    var hint: String? = null
    var inputType: Int = EditorInfo.TYPE_CLASS_TEXT

    init {
        val a = context.obtainStyledAttributes(attrs, TransitiaStyleables.BaseValidateTextFormView)
        label = a.getString(2)
        hint = a.getString(0)
        inputType = a.getInt(1, EditorInfo.TYPE_CLASS_TEXT)
        // Values are copied out before recycling, since a recycled TypedArray must not be read
        // again.
        a.recycle()
    }

    // Only this view's own state is thawed/frozen, not the states of its children.
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>) {
        dispatchFreezeSelfOnly(container)
    }

    // Reports enabled only when both this group and the EditText are, so disabling the EditText
    // directly makes this false even while the group is enabled.
    override fun isEnabled(): Boolean {
        return super.isEnabled() && inputEditText.isEnabled
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        labelTextView = findViewById(R.id.textview_validate_text_form_label)
        inputEditText = findViewById(R.id.edittext_validate_text_form)
        errorTextView = findViewById(R.id.textview_validate_text_form_error)
        labelTextView.text = label
        // GONE rather than INVISIBLE, so a null or empty label takes up no space.
        labelTextView.visibility = if (!label.isNullOrEmpty()) View.VISIBLE else View.GONE
        inputEditText.inputType = inputType
        inputEditText.hint = hint
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if (parcelable !is SavedState) {
            super.onRestoreInstanceState(parcelable)
            return
        }
        val ss = parcelable
        super.onRestoreInstanceState(ss)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Wraps the parent's state and hands it to saveChildViewStates, alongside the self-only
        // freeze above.
        val ss = SavedState(super.onSaveInstanceState())
        saveChildViewStates(ss)
        return if (ss !is SavedState) null else ss
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        inputEditText.isEnabled = enabled
    }

    // A null value restores the normal background and hides the message. An empty string turns the
    // border red but keeps the message hidden, and any other text shows both, so setError("")
    // marks the field without adding a line below it.
    open fun setError(errorText: String?) {
        errorTextView.text = errorText
        if (errorText != null) {
            inputEditText.setBackgroundResource(R.drawable.rounded_border_red)
            errorTextView.visibility = if (errorText.isNotEmpty() ) View.VISIBLE else View.GONE
        } else {
            inputEditText.setBackgroundResource(R.drawable.rounded_view_slate95)
            errorTextView.visibility = View.GONE
        }
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)

        // Mirrored so that making the group unfocusable also stops the field from taking focus.
        inputEditText.isFocusable = focusable
    }

    open fun setOnEditTextEditorActionListener(listener: TextView.OnEditorActionListener?) {
        inputEditText.setOnEditorActionListener(listener)
    }

    open fun setOnEditTextFocusChangedListener(listener: OnFocusChangeListener?) {
        inputEditText.onFocusChangeListener = listener

    }

    // Attaches to the EditText rather than this group, so the listener sees keys typed into the
    // field.
    override fun setOnKeyListener(listener: OnKeyListener?) {
        inputEditText.setOnKeyListener(listener)
    }

    // Returns a String copy of the current content, empty when nothing has been typed.
    open fun getText(): String = inputEditText.text.toString()

    open fun setText(sequence: CharSequence?) {
        inputEditText.setText(sequence)
    }

    open fun setText(@StringRes resId: Int) {
        inputEditText.setText(resId)
    }

    // Parcel type for this view's state; CREATOR builds it through the overload that receives a
    // class loader.
    internal class SavedState : BaseViewGroup.ChildSavedState {
        constructor(parcelable: Parcelable?) : super(parcelable)
        constructor(source: Parcel, classLoader: ClassLoader) : super(source, classLoader)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState? {
                    return null
                }

                override fun createFromParcel(
                    source: Parcel,
                    loader: ClassLoader
                ): SavedState {
                    return SavedState(source, loader)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
}
