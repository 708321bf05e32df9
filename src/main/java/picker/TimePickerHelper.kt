package picker

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import com.google.android.material.timepicker.MaterialTimePicker
import `j$`.time.LocalTime
import utils.FontLoader

internal class TimePickerHelper(private val context: Context) {
  interface OnTimeSelectedListener{
    fun onTimeSelected(date: LocalTime)
  }
  var timeSelectedListener: OnTimeSelectedListener? = null
  var showListener: DialogInterface.OnShowListener? = null
  var dismissListener: DialogInterface.OnDismissListener? = null
  fun register(){
    val fm = FontLoader.findFragmentManager(context)
    fm?.addFragmentOnAttachListener(attachListener)
  }
  fun show(time: LocalTime){
    val materialTimePicker: MaterialTimePicker = MaterialTimePicker.Builder()
      .k(time.hour)
      .l(time.minute)
      .m(1)
      .build()
    materialTimePicker.J { dismissListener?.onDismiss(it) }
    materialTimePicker.L {
      val localtime = LocalTime.of(materialTimePicker.Q(), materialTimePicker.R())
      timeSelectedListener?.onTimeSelected(localtime)
    }
    val fm = FontLoader.findFragmentManager(context)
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
