package picker

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import com.google.android.material.timepicker.MaterialTimePicker
import app.ui.extensions.getFragmentManager
import java.time.LocalTime

class TimePickerHelper(private val context: Context) {
  interface OnTimeSelectedListener{
    fun onTimeSelected(date: LocalTime)
  }
  var timeSelectedListener: OnTimeSelectedListener? = null
  var showListener: DialogInterface.OnShowListener? = null
  var dismissListener: DialogInterface.OnDismissListener? = null
  fun register(){
    val fm = context.getFragmentManager()
    fm?.addFragmentOnAttachListener(attachListener)
  }
  fun show(time: LocalTime){
    val materialTimePicker: MaterialTimePicker = MaterialTimePicker.Builder()
      .setHour(time.hour)
      .setMinute(time.minute)
      .setTimeFormat(1)
      .build()
    materialTimePicker.addOnDismissListener { dismissListener?.onDismiss(it) }
    materialTimePicker.addOnPositiveButtonClickListener {
      val localtime = LocalTime.of(materialTimePicker.hour, materialTimePicker.minute)
      timeSelectedListener?.onTimeSelected(localtime)
    }
    val fm = context.getFragmentManager()
    if(fm!=null){
      materialTimePicker.show(fm,materialTimePicker.toString())
    }
  }
  // Passes the picker's dialog to the show listener once its fragment is attached
  private val attachListener = FragmentOnAttachListener { _, fragment ->
    if(fragment.tag == "TIME_PICKER_DIALOG_FRAGMENT_TAG"){
      val dialog = (fragment as? DialogFragment)?.dialog
      if(dialog!=null){
        showListener?.onShow(dialog)
      }
    }
  }
  companion object
}
