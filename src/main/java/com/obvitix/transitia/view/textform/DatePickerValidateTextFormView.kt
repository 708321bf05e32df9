/*
 * Turns the form field into a date chooser: tapping the input opens a DatePickerDialog that starts
 * at date and is limited by the optional minDate and maxDate. A picked day updates date in place,
 * is shown as formatted text and is reported to OnSelectFormListener. The show and dismiss
 * listeners are only stored here and attached to each new dialog. State is saved as a Bundle
 * holding the parent's state and the Calendar.
 */
package com.obvitix.transitia.view.textform

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.DatePicker
import androidx.annotation.LayoutRes
import com.obvitix.transitia.R
import java.text.SimpleDateFormat
import java.util.Calendar

class DatePickerValidateTextFormView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseValidateTextFormView(context, attrs, defStyleAttr), DatePickerDialog.OnDateSetListener {

    private var showListener: DialogInterface.OnShowListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    // Both bounds are read only when a dialog is built, so a change affects the next tap, not an
    // open dialog.
    var maxDate: Long? = null

    var minDate: Long? = null

    private var onSelectFormListener: OnSelectFormListener? = null

    // The initial value does not run the setter, so the text stays empty until date is assigned or
    // a day is picked.
    var date: Calendar = Calendar.getInstance()
        set(value) {
            field = value
            setText(formatDate(value))
        }

    @LayoutRes
    override fun getLayoutRes() = R.layout.view_date_picker_validate_text_form

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setOnSelectFormListener(listener: OnSelectFormListener?) {
        onSelectFormListener = listener
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        showListener = listener
    }

    // Mutates the existing Calendar rather than assigning it, so the setter is skipped and the
    // text is written directly. The month is zero-based as in Calendar, so picking March passes 2
    // to the listener.
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        date.set(Calendar.YEAR, year)
        date.set(Calendar.MONTH, month)
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        inputEditText.setText(formatDate(date))

        onSelectFormListener?.onFormSelected(year, month, dayOfMonth)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // A fresh dialog is built on every tap from the current date fields.
        inputEditText.setOnClickListener {
            val dialog = DatePickerDialog(
                context,
                R.style.DialogTheme,
                this,
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)
            ).apply {
                setOnShowListener(this@DatePickerValidateTextFormView.showListener)
                setOnDismissListener(this@DatePickerValidateTextFormView.dismissListener)
                minDate?.let { datePicker.minDate = it }
                maxDate?.let { datePicker.maxDate = it }
            }

            dialog.show()
        }
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if(parcelable is Bundle) {
            parcelable.apply {
                // A missing or non-Calendar entry falls back to now; the assignment goes through
                // the setter, so the text is restored too.
                date = (getSerializable("currentDate") as? Calendar) ?: Calendar.getInstance()
                val superState = getParcelable<Parcelable>("superState")
                super.onRestoreInstanceState(superState)
            }
        } else {
            super.onRestoreInstanceState(parcelable)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The parent's state is nested under "superState" and unwrapped again in
        // onRestoreInstanceState before the base class sees it.
        return Bundle().apply {
            putParcelable("superState" ,super.onSaveInstanceState())
            putSerializable("currentDate", date)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // The calendar icon is shown at the end of the field only while it is enabled.
        if (enabled) {
            inputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.ic_baseline_date_range_24, 0)
        } else {
            inputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, 0, 0)
        }
    }

    interface OnSelectFormListener {
        fun onFormSelected(year: Int, month: Int, dayOfMonth: Int)
    }

    companion object {
        private fun formatDate(calendar: Calendar): String {
            // Uses the default locale, so the 5th of March prints as "5 March" plus a four-digit
            // year in English.
            val formatter = SimpleDateFormat("d MMMM yyyy")

            return formatter.format(calendar.time)
        }
    }

}
