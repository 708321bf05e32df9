/*
 * Adds a date field to the FROM/TO view: tapping the date container opens a DatePickerHelper
 * seeded with the current date clamped into minDate..maxDate. A picked date comes back through
 * onDateSet, is stored in date (whose setter rewrites the label) and is then passed on to the
 * outer listener. Dialog show and dismiss events are relayed the same way, and the picker's attach
 * listener follows this view's attach and detach.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import app.support.formatDate
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.databinding.ViewFromtoDateLargeTabBinding
import java.time.LocalDate

class FromToWithDateLargeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FromToLargeTabView(
    context, attrs, defStyleAttr
), DatePickerHelper.OnDateSetListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    override fun getLayoutRes(): Int = LayoutIds.view_fromto_date_large_tab

    var minDate: LocalDate? = null
    var maxDate: LocalDate? = null
    /**
     * Every assignment, including the clamping in onDateFieldClicked, rewrites the label; null
     * shows an empty label.
     */
    var date: LocalDate? = null
        set(value) {
            field = value
            setDateText(field)
        }

    /**
     * The picker reports back to this view, which then relays to the listeners set through the
     * public setters.
     */
    private val datePicker = DatePickerHelper(context).also {
        it.setDateSelectionListener(this)
        it.setOnShowListener(this)
        it.setOnDismissListener(this)
    }

    private val dateBindingLazy = lazy { inflateDateBinding() }
    /**
     * Uses a separate binding type for the date layout; it binds to this same view, apart from the
     * parent's private binding.
     */
    private val binding: ViewFromtoDateLargeTabBinding get() = dateBindingLazy.value
    private var dateSetListener: DatePickerHelper.OnDateSetListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    private fun inflateDateBinding() = ViewFromtoDateLargeTabBinding.bind(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        datePicker.registerAttachListener()
        // Reset on each attach, so the click handler survives detach and reattach.
        binding.dateContainer.setOnClickListener { onDateFieldClicked(it) }
    }

    /**
     * Example: date null, today after maxDate gives maxDate; today before minDate gives minDate.
     * The max check runs first, so if minDate were after maxDate, a date past maxDate would become
     * maxDate.
     */
    private fun onDateFieldClicked(view: View) {
        val localMinDate = minDate
        val localMaxDate = maxDate

        var currentDate = date
        if (currentDate == null) {
            currentDate = LocalDate.now()
        }
        if (localMaxDate != null && localMaxDate.isBefore(currentDate)) {
            currentDate = localMaxDate
        } else if (localMinDate != null && localMinDate.isAfter(currentDate)) {
            currentDate = localMinDate
        }
        // Written back before the picker opens, so the label already shows the clamped date even
        // if the dialog is dismissed without picking.
        date = currentDate
        datePicker.showDatePicker(currentDate,
            localMinDate, localMaxDate
        )
    }

    override fun onDetachedFromWindow() {
        // Unregistered before super so it mirrors the registration after super in
        // onAttachedToWindow.
        datePicker.unregisterAttachListener()
        super.onDetachedFromWindow()
    }

    private fun setDateText(calendar: LocalDate?) {
        binding.dateText.setText(
            calendar?.let { it.formatDate(context, "d MMM yyyy") } ?: ""
        )
    }

    override fun onDateSet(localDate: LocalDate) {
        date = localDate
        dateSetListener?.onDateSet(localDate)
    }

    fun setOnDateSetListener(onDateSetListener: DatePickerHelper.OnDateSetListener?) {
        dateSetListener = onDateSetListener
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismissListener?.onDismiss(dialog)
    }

    override fun onShow(dialog: DialogInterface?) {
        showListener?.onShow(dialog)
    }

    fun setOnDialogDismissListener(onDialogDismissListener: DialogInterface.OnDismissListener?) {
        dismissListener = onDialogDismissListener
    }

    fun setOnDialogShowListener(onDialogShowListener: DialogInterface.OnShowListener?) {
        showListener = onDialogShowListener
    }
}
