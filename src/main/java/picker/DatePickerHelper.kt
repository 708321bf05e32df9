/*
 * Shows a Material date picker through the context's fragment manager. It clamps the starting date
 * to an optional min/max range and converts between LocalDate and the picker's epoch milliseconds
 * at UTC. A confirmed date goes to dateSelectedListener, and a dismissal goes to dismissListener.
 * register installs a fragment-attach listener that waits for the tagged picker fragment to start
 * and then hands its dialog to showListener, so showListener only fires if register was called
 * before show.
 */
package picker

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CalendarConstraints.DateValidator
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import app.ui.extensions.getFragmentManager
import app.ui.extensions.toInstantWithOffset
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

class DatePickerHelper(private val context: Context) {
  fun interface OnDateSelectedListener{
    fun onDateSelected(date: LocalDate)
  }
  var dateSelectedListener: OnDateSelectedListener? = null
  var showListener: DialogInterface.OnShowListener? = null
  var dismissListener: DialogInterface.OnDismissListener? = null
  fun register(){
    val fm = context.getFragmentManager()
    fm?.addFragmentOnAttachListener(attachListener)
  }
  fun unregister(){
    val fm = context.getFragmentManager()
    fm?.removeFragmentOnAttachListener(attachListener)
  }
  /**
   * If date is after maxDate it becomes maxDate; otherwise, if it is before minDate, it becomes
   * minDate. maxDate is checked first, so when minDate lies after maxDate, the date takes maxDate.
   */
  fun show(date: LocalDate, minDate: LocalDate?, maxDate: LocalDate?){
    var date = date
    if (maxDate != null && maxDate.isBefore(date)) {
      date = maxDate
    } else if (minDate != null && minDate.isAfter(date)) {
      date = minDate
    }

    val constraintsBuilder = buildConstraints(date, minDate, maxDate)
    val pickerBuilder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
      .setCalendarConstraints(constraintsBuilder.build())

    // Start the picker at the given date

    val offset = ZoneOffset.UTC
    // The selection is encoded at UTC, and the same offset is used when it is read back, so the
    // same calendar day goes in and comes out whatever the device's zone is.
    pickerBuilder.setSelection(date.toInstantWithOffset(offset).toEpochMilli())
    val dateFragment = pickerBuilder.build()
    // Each call builds a new fragment. Listener properties are read when the callback fires, so
    // reassigning them also affects a picker that is already open.
    dateFragment.addOnDismissListener { dismissListener?.onDismiss(it) }
    dateFragment.addOnPositiveButtonClickListener{
      selection->
      val instant = Instant.ofEpochMilli(selection as Long)
      // The selection is cast to Long and converted at UTC back to a date, with no clamping
      // afterwards.
      dateSelectedListener?.onDateSelected(instant.atOffset(ZoneOffset.UTC).toLocalDateTime().toLocalDate())
    }
    val fm = context.getFragmentManager()
    // Without a fragment manager, the picker is built but never shown, and no listener fires.
    if(fm!=null){
      dateFragment.show(fm,"DATE_PICKER_DIALOG_FRAGMENT_TAG")
    }
  }
  private fun buildConstraints(initDate: LocalDate, minDate: LocalDate?, maxDate: LocalDate?): CalendarConstraints.Builder {
    val constraintsBuilder = CalendarConstraints.Builder()
    val utc = ZoneOffset.UTC
    // Both bounds use the same UTC encoding as the selection, so they match the picker's day
    // values.
    var min = if (minDate != null) (minDate.toInstantWithOffset(utc)?.toEpochMilli()) else null
    var max = if (maxDate != null) (maxDate.toInstantWithOffset(utc)?.toEpochMilli()) else null

    // Custom date bounds
    if (min != null) constraintsBuilder.setStart(min)
    if (max != null) constraintsBuilder.setEnd(max)
    // The calendar opens on the month of the clamped starting date, not the unclamped one.
    constraintsBuilder.setOpenAt(initDate.toInstantWithOffset(utc).toEpochMilli())

    // Custom date range validator
    val validators: MutableList<DateValidator?> = mutableListOf(
      if (min != null) DateValidatorPointForward.from(min) else null,
      if (max != null) DateValidatorPointBackward.before(max) else null
    )
    // The list keeps null in place of each missing bound, and allOf combines the entries into one
    // validator.
    constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators))

    return constraintsBuilder
  }
  // Passes the picker's dialog to the show listener once its fragment has started
  private val attachListener = FragmentOnAttachListener { _, fragment ->
    if(fragment.tag == "DATE_PICKER_DIALOG_FRAGMENT_TAG"){
      // A tagged fragment that is not a DialogFragment gets no observer.
      val dialogFragment = fragment as? DialogFragment
      dialogFragment?.lifecycle?.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
          if(event == Lifecycle.Event.ON_START){
            // The observer removes itself on the first ON_START, so showListener runs once for
            // each attached picker and not again on later restarts.
            owner.lifecycle.removeObserver(this)
            val dialog = dialogFragment.dialog
            // The dialog is read at ON_START; if it is null, nothing is reported.
            if(dialog!=null){
              showListener?.onShow(dialog)
            }
          }
        }
      })
    }
  }
  companion object
}
