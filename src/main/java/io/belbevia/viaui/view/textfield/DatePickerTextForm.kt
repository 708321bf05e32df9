/*
 * Turns the form into a read-only field whose value is a LocalDate picked through
 * DatePickerHelper. init makes this view the helper's listener for selection, showing and
 * dismissal. The helper is registered on attach and unregistered on detach, and the input opens it
 * on focus or click. Setting date rewrites the shown text through formatDate. Each callback is
 * passed on to the caller's listener, and date is saved and restored in a Bundle next to the
 * parent's state.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.theme.data.TextFieldColorProperties
import picker.DatePickerHelper
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import res.Dimens
import res.Styles
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates

open class DatePickerTextForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    initialSubLabelType: SubLabelType = SubLabelType.OPTIONAL
) : BaseTextForm(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr,
    initialSubLabelType = initialSubLabelType
),
    DatePickerHelper.OnDateSelectedListener,
    OnDismissListener,
    OnShowListener {

    private val datePicker: DatePickerHelper
    private var dateSetListener: DatePickerHelper.OnDateSelectedListener? = null
    private var showListener: OnShowListener? = null
    private var dismissListener: OnDismissListener? = null

    /**
     * A null result falls back to the default pattern in formatDate.
     */
    private var dateFormatter: ((LocalDate?) -> String?)? = null

    /**
     * These bound the picker, and showDatePicker clamps the starting date into them.
     */
    var minDate: LocalDate? = null
    var maxDate: LocalDate? = null
    var date: LocalDate? = null
        set(value) {
            field = value
            setText(formatDate(value))
        }

    override fun getDefStyleRes(): Int = Styles.datePickerTextFormStyle

    init {
        datePicker = DatePickerHelper(context).apply {
            dateSelectedListener = this@DatePickerTextForm
            dismissListener = this@DatePickerTextForm
            showListener = this@DatePickerTextForm
        }

    }

    override fun createEditText(
        context: Context,
        editTextStyleResId: Int,
        textFieldTextFormColorProperties: TextFieldColorProperties?
    ): EditText =
        IconTextField(
            ContextThemeWrapper(
                context,
                editTextStyleResId
            ),
            null,
            0
        ).also { edit ->
            if (textFieldTextFormColorProperties != null) {

                textFieldTextFormColorProperties.textAppearance?.apply {
                    edit.applyTextAppearance(this)
                }

                textFieldTextFormColorProperties.textColor?.apply {
                    edit.applyTextColorStates(this)
                }

                textFieldTextFormColorProperties.hintColor?.apply {
                    edit.setHintColorStates(this)
                }
            }
            edit.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(Dimens.textFormInputHeight)
            )

            // TYPE_NULL turns off keyboard editing. The field is made clickable with no cursor so
            // it behaves like a button.
            edit.inputType = InputType.TYPE_NULL

            edit.isClickable = true
            edit.isCursorVisible = false
        }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        datePicker.register()

        // Listeners are set on every attach. Gaining focus opens the picker, and the click
        // listener covers taps when the field already has focus.
        inputEditText.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (hasFocus)
                showDatePicker()
        }
        inputEditText.setOnClickListener { showDatePicker() }
    }

    override fun onDetachedFromWindow() {
        // Unregistered before the parent detaches, matching the register call made on attach.
        datePicker.unregister()
        super.onDetachedFromWindow()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismissListener?.onDismiss(dialog)
    }

    override fun onDateSelected(localDate: LocalDate) {
        // The date setter has already updated the text by the time the caller's listener is told.
        date = localDate

        inputEditText.setText(formatDate(localDate))
        dateSetListener?.onDateSelected(localDate)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {

        // Only a Bundle written by onSaveInstanceState is unpacked. The date is restored first,
        // then the parent gets its own saved state.
        if (state is Bundle) {
            date = state.getSerializable("currentDate") as? LocalDate

            val activitySavedState: Parcelable? = state.getParcelable("superState")

            super.onRestoreInstanceState(activitySavedState)

            return
        }

        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()

        // The parent's state is stored under superState and the date under currentDate. A null
        // date is stored as null and comes back as null through as?.
        bundle.putParcelable("superState", super.onSaveInstanceState())
        bundle.putSerializable("currentDate", date)

        return bundle
    }


    override fun onShow(dialog: DialogInterface?) {
        showListener?.onShow(dialog)
    }

    /**
     * The custom formatter is tried first, then a day without leading zero, a short month name in
     * the default locale and a four-digit year. With no formatter and no date the result is "".
     */
    open fun formatDate(localDate: LocalDate?): String =
        dateFormatter?.invoke(localDate)
            ?: localDate?.format(DateTimeFormatter.ofPattern("d MMM yyyy"))
            ?: ""


    private fun showDatePicker() {
        val minD = minDate
        val maxD = maxDate

        // Starts from the current value or today. maxDate is checked first, so a date after
        // maxDate opens on maxDate, and if minDate is after maxDate, maxDate wins.
        var initDate = date ?: LocalDate.now()

        initDate =
            if (maxD != null && maxD.isBefore(initDate))
                maxD
            else if (minD != null && minD.isAfter(initDate))
                minD
            else
                initDate

        datePicker.show(
            date = initDate,
            minDate = minD,
            maxDate = maxD
        )
    }

    fun setOnDateSetListener(onDateSetListener: DatePickerHelper.OnDateSelectedListener?) {
        dateSetListener = onDateSetListener
    }

    fun setOnDialogShowListener(onDialogShowListener: OnShowListener?) {
        showListener = onDialogShowListener
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        dismissListener = onDismissListener
    }

    fun setGetDateString(getDateString: ((LocalDate?) -> String?)?) {
        // Re-renders the current date right away with the new formatter.
        dateFormatter = getDateString
        setText(formatDate(date))
    }

    companion object

}
