/*
 * Shows a Material date picker whose selection is clamped into an optional start–end range and
 * whose selectable days are limited to that range, then reports the chosen day to a listener as a
 * LocalDate. Dates go to the picker as UTC epoch milliseconds and come back through the same UTC
 * offset, so a picked day maps back to the same calendar date. The picker is not given a show
 * callback directly; the show listener fires only if registerAttachListener was called before
 * showDatePicker. That hook waits for the tagged fragment to start. All three listeners are plain
 * fields read when their event fires, so replacing one affects a picker that is already open.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.async.findFragmentManager
import app.support.toInstantWithOffset
import app.support.toLocalDateTime
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

class DatePickerHelper(private val context: Context) {

    private var dateSelectionListener: OnDateSetListener? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null

    private var showListener: DialogInterface.OnShowListener? = null

    private val attachListener = FragmentOnAttachListener(::onFragmentAttached)

    fun interface OnDateSetListener {
        fun onDateSet(date: LocalDate)
    }

    fun registerAttachListener() {
        context.findFragmentManager()?.addFragmentOnAttachListener(attachListener)
    }

    fun unregisterAttachListener() {
        context.findFragmentManager()?.removeFragmentOnAttachListener(attachListener)
    }

    fun setDateSelectionListener(listener: OnDateSetListener?) {
        this.dateSelectionListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        this.showListener = listener
    }

    fun showDatePicker(
        date: LocalDate,
        startDate: LocalDate?,
        endDate: LocalDate?
    ) {
        // Normalize date range
        val actualDate = when {
            // The end bound is checked first, so with an inverted range (start after end) a late
            // date lands on the end: date 10th, start 5th, end 8th gives the 8th.
            endDate?.isBefore(date) == true -> {
                endDate
            }

            startDate?.isAfter(date) == true -> {
                startDate
            }

            else -> {
                date
            }
        }

        // The constraints are built from the clamped date so the calendar opens on the month of
        // the preselected day.
        val constraints = buildConstraints(actualDate, startDate, endDate)

        val picker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraints.build())
            .setSelection(actualDate.toInstantWithOffset(ZoneOffset.UTC).toEpochMilli())
            .build()

        picker.addOnDismissListener { dispatchDismiss(it) }

        picker.addOnPositiveButtonClickListener { time ->
            dispatchDateSelected(time)
        }

        // If no fragment manager is found, nothing is shown and no listener fires.
        context.findFragmentManager()?.let {
            picker.show(it, DATE_PICKER_DIALOG_FRAGMENT_TAG)
        }
    }

    private fun buildConstraints(
        actualDate: LocalDate,
        startDate: LocalDate?,
        endDate: LocalDate?
    ): CalendarConstraints.Builder {
        val builder = CalendarConstraints.Builder()

        // A null bound leaves that side of the range open and adds neither a limit nor a validator
        // for it.
        val startTime = startDate?.toInstantWithOffset(ZoneOffset.UTC)?.toEpochMilli()
        val endTime = endDate?.toInstantWithOffset(ZoneOffset.UTC)?.toEpochMilli()
        if (startTime != null) {
            builder.setStart(startTime)
        }
        if (endTime != null) {
            builder.setEnd(endTime)
        }
        // The validators are combined with allOf, so a day is selectable only if it passes every
        // bound that was given.
        return builder.setOpenAt(
            actualDate.toInstantWithOffset(ZoneOffset.UTC).toEpochMilli()
        ).setValidator(
            CompositeDateValidator.allOf(
                listOfNotNull(
                    startTime?.let { DateValidatorPointForward.from(it) },
                    endTime?.let { DateValidatorPointBackward.before(it) }
                )
            )
        )
    }


    /**
     * The dialog is not yet created at attach, so the show listener is called once the tagged
     * fragment has started.
     */
    private fun onFragmentAttached(manager: FragmentManager, fragment: Fragment) {

        // The attach listener sees every fragment attached to this manager, so only the picker's
        // tag is handled.
        if (fragment.tag == DATE_PICKER_DIALOG_FRAGMENT_TAG) {
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_START) {
                        // The observer removes itself on the first ON_START, so the show listener
                        // fires once per attach even if the fragment starts again later.
                        owner.lifecycle.removeObserver(this)
                        val dialog = (fragment as? DialogFragment)?.dialog

                        // The dialog can be null if the fragment is not a DialogFragment or has no
                        // dialog, in which case no show event is sent.
                        if (dialog != null) {
                            showListener?.onShow(dialog)
                        }
                    }
                }
            })
        }
    }


    companion object {
        private const val DATE_PICKER_DIALOG_FRAGMENT_TAG: String = "DATE_PICKER_DIALOG_FRAGMENT_TAG"

    }

    private fun dispatchDismiss(di: DialogInterface) {
        dismissListener?.onDismiss(di)
    }

    private fun dispatchDateSelected(selectedMilliseconds: Long) {
        // The picker's milliseconds are read back in UTC to match how the selection was encoded,
        // so no local time zone shift moves the day.
        val date = Instant.ofEpochMilli(selectedMilliseconds)
            .toLocalDateTime(ZoneOffset.UTC)
            .toLocalDate()

        this.dateSelectionListener?.onDateSet(date)
    }
}
