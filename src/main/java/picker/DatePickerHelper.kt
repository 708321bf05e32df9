package picker

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CalendarConstraints.DateValidator
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import `j$`.time.Instant
import `j$`.time.LocalDate
import `j$`.time.ZoneOffset
import utils.FontLoader
import utils.TimeUtils2

internal class DatePickerHelper(private val context: Context) {
  interface OnDateSelectedListener{
    fun onDateSelected(date: LocalDate)
  }
  var dateSelectedListener: OnDateSelectedListener? = null
  var showListener: DialogInterface.OnShowListener? = null
  var dismissListener: DialogInterface.OnDismissListener? = null
  fun register(){
    val fm = FontLoader.findFragmentManager(context)
    fm?.addFragmentOnAttachListener(attachListener)
  }
  fun unregister(){
    val fm = FontLoader.findFragmentManager(context)
    fm?.removeFragmentOnAttachListener(attachListener)
  }
  fun show(date: LocalDate, minDate: LocalDate?, maxDate: LocalDate?){
    var date = date
    if (maxDate != null && maxDate.isBefore(date)) {
      date = maxDate
    } else if (minDate != null && minDate.isAfter(date)) {
      date = minDate
    }

    val constraintsBuilder = buildConstraints(date, minDate, maxDate)
    val pickerBuilder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.c()
      .setCalendarConstraints(constraintsBuilder.build())

    // Start the picker at the given date

    val offset = ZoneOffset.UTC
    pickerBuilder.setSelection(TimeUtils2.toInstant(date, offset).toEpochMilli())
    val dateFragment = pickerBuilder.build()
    dateFragment.G { dismissListener?.onDismiss(it) }
    dateFragment.H{
      selection->
      val instant = Instant.ofEpochMilli(selection as Long)
      dateSelectedListener?.onDateSelected(instant.atOffset(ZoneOffset.UTC).toLocalDateTime().toLocalDate())
    }
    val fm = FontLoader.findFragmentManager(context)
    if(fm!=null){
      dateFragment.show(fm,dateFragment.toString())
    }
  }
  private fun buildConstraints(initDate: LocalDate, minDate: LocalDate?, maxDate: LocalDate?): CalendarConstraints.Builder {
    val constraintsBuilder = CalendarConstraints.Builder()
    val utc = ZoneOffset.UTC
    var min = if (minDate != null) (TimeUtils2.toInstant(minDate, utc)?.toEpochMilli()) else null
    var max = if (maxDate != null) (TimeUtils2.toInstant(maxDate, utc)?.toEpochMilli()) else null

    // Custom date bounds
    if (min != null) constraintsBuilder.d(min)
    if (max != null) constraintsBuilder.b(max)
    constraintsBuilder.c(TimeUtils2.toInstant(initDate, utc).toEpochMilli())

    // Custom date range validator
    val validators: MutableList<DateValidator?> = mutableListOf(
      if (min != null) DateValidatorPointForward.from(min) else null,
      if (max != null) DateValidatorPointBackward.before(max) else null
    )
    constraintsBuilder.setValidator(CompositeDateValidator.d(validators))

    return constraintsBuilder
  }
  // Passes the picker's dialog to the show listener once its fragment is attached
  private val attachListener = FragmentOnAttachListener { _, fragment ->
    if(fragment.tag == "DATE_PICKER_DIALOG_FRAGMENT_TAG"){
      val dialog = (fragment as? DialogFragment)?.dialog
      if(dialog!=null){
        showListener?.onShow(dialog)
      }
    }
  }
  companion object
}
