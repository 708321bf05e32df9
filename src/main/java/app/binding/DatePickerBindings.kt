/*
 * Data binding adapters giving two-way binding of a DatePickerTextForm's date. The setter writes
 * only changed values, and the date-set listener passes each pick to an optional callback, then
 * signals the inverse binding so getDate is read back.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import picker.DatePickerHelper
import io.belbevia.viaui.view.textfield.DatePickerTextForm
import java.time.LocalDate

object DatePickerBindings {
    @JvmStatic
    @InverseBindingAdapter(attribute = "date", event = "dateAttrChanged")
    fun getDate(view: DatePickerTextForm): LocalDate? {
        return view.date
    }

    @JvmStatic
    @BindingAdapter("date")
    fun setDate(view: DatePickerTextForm, date: LocalDate?) {
        // Equal dates, including both null, are not written to the view again.
        if(view.date != date) view.date = date
    }

    @JvmStatic
    @BindingAdapter("onDateSelected", "dateAttrChanged", requireAll = false)
    fun bindDateChanged(
        view: DatePickerTextForm,
        dateChangedListener: DatePickerHelper.OnDateSelectedListener?,
        dateAttrChanged: InverseBindingListener?
    ){
        view.setOnDateSetListener { date ->
            dateChangedListener?.onDateSelected(date)
            dateAttrChanged?.onChange()
        }
    }

}
