/*
 * Provides a read-only text form that opens a time picker dialog instead of a keyboard and shows
 * the chosen time as text. Focusing or clicking the field shows the picker, starting at the stored
 * time or the current time. A selection updates time, which re-renders the text, and is then
 * passed to an optional listener. The form also forwards the dialog's show and dismiss events. The
 * picker helper is registered while the view is attached to a window and unregistered on detach,
 * and the text comes from an optional custom formatter with a fixed fallback.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener
import android.text.InputType
import android.util.AttributeSet
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import res.Dimens
import resources.Styles
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates
import app.theme.data.TextFieldColorProperties
import picker.TimePickerHelper
import picker.TimePickerHelper.OnTimeSelectedListener

class TimePickerTextForm
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        initialSubLabelType: BaseTextForm.SubLabelType = BaseTextForm.SubLabelType.OPTIONAL,
    ) : BaseTextForm(context, attrs, defStyleAttr, initialSubLabelType),
        OnTimeSelectedListener,
        OnDismissListener,
        OnShowListener {
        private var onTimeSetListener: OnTimeSelectedListener? = null
        private var onDialogShowListener: OnShowListener? = null
        private var onDismissListener: OnDismissListener? = null
        // Optional custom formatter; when it is null, or when it returns null, formatTime falls
        // back to the 24-hour pattern.
        private var getTimeString: ((LocalTime?) -> String?)? = null

        // Setting this always rewrites the shown text, so assigning null clears it unless the
        // custom formatter returns text for null.
        var time: LocalTime? = null
            set(value) {
                field = value
                setText(formatTime(value))
            }

        private fun showPicker() {
            // With no stored time the dialog opens at the current local time, but time itself
            // stays null until the user picks a value.
            val currentTime = time ?: LocalTime.now()
            picker.show(currentTime)
        }

        private val picker: TimePickerHelper =
            TimePickerHelper(context).apply {
                timeSelectedListener = this@TimePickerTextForm
                dismissListener = this@TimePickerTextForm
                showListener = this@TimePickerTextForm
            }

        // Assigning time already updates the text through its setter, and the text is then set
        // again on the inner edit text before the outside listener hears of the selection.
        override fun onTimeSelected(localTime: LocalTime) {
            time = localTime
            inputEditText.setText(formatTime(localTime))
            onTimeSetListener?.onTimeSelected(localTime)
        }

        override fun createEditText(
            context: Context,
            @StyleRes editTextStyleResId: Int,
            textFieldTextFormColorProperties: TextFieldColorProperties?,
        ): EditText {
            val editText =
                IconTextField(
                    ContextThemeWrapper(context, editTextStyleResId),
                    null,
                    0,
                )
            textFieldTextFormColorProperties?.apply {
                textAppearance?.let { editText.applyTextAppearance(it) }
                textColor?.let { editText.applyTextColorStates(it) }
                hintColor?.let { editText.setHintColorStates(it) }
            }
            editText.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(Dimens.textFieldHeight),
                )
            // TYPE_NULL keeps the soft keyboard from opening, and the hidden cursor and clickable
            // flag leave a tap free to open the picker.
            editText.inputType = InputType.TYPE_NULL
            editText.isClickable = true
            editText.isCursorVisible = false
            return editText
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()

            // Registration is paired with unregister in onDetachedFromWindow, so the helper is
            // only registered while the view is attached.
            picker.register()
            // The focus listener opens the picker on focus gain and the click listener on taps
            // while already focused, so either path opens the dialog.
            inputEditText.onFocusChangeListener =
                OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        showPicker()
                    }
                }
            inputEditText.setOnClickListener {
                showPicker()
            }
        }

        override fun onDetachedFromWindow() {
            picker.unregister()
            super.onDetachedFromWindow()
        }

        override fun getDefStyleRes(): Int = Styles.timePickerTextForm

        override fun onDismiss(dialog: DialogInterface?) {
            this.onDismissListener?.onDismiss(dialog)
        }

        override fun onShow(dialog: DialogInterface?) {
            onDialogShowListener?.onShow(dialog)
        }

        // Example: with no custom formatter, 9:05 gives "09:05" and 14:30 gives "14:30", while a
        // null time gives an empty string.
        fun formatTime(localTime: LocalTime?): String =
            getTimeString?.invoke(localTime) ?: (localTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "")

        // The current time is re-rendered at once, so a new formatter takes effect without
        // assigning time again.
        fun setGetTimeString(getTimeString: ((LocalTime?) -> String?)?) {
            this.getTimeString = getTimeString
            setText(formatTime(time))
        }

        fun setOnDialogShowListener(onDialogShowListener: OnShowListener?) {
            this.onDialogShowListener = onDialogShowListener
        }

        fun setOnDismissListener(onDismissListener: OnDismissListener?) {
            this.onDismissListener = onDismissListener
        }

        // The listener is called only for times chosen in the dialog, not when time is assigned in
        // code.
        fun setOnTimeSetListener(onTimeSetListener: OnTimeSelectedListener?) {
            this.onTimeSetListener = onTimeSetListener
        }

        companion object
    }
