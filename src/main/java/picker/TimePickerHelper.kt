/*
 * Shows a Material time picker set to the hour and minute of a LocalTime, and reports the
 * confirmed hour and minute as a LocalTime, so seconds and nanoseconds are dropped. register
 * installs a fragment-attach listener that, when the tagged picker fragment reaches ON_START,
 * passes its dialog to showListener. Dismissals go to dismissListener, and nothing is shown when
 * the context has no fragment manager.
 */
package picker

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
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
    // Removing the listener before adding it means repeated register calls leave only one listener
    // installed.
    fm?.removeFragmentOnAttachListener(attachListener)
    fm?.addFragmentOnAttachListener(attachListener)
  }
  fun unregister(){
    val fm = context.getFragmentManager()
    fm?.removeFragmentOnAttachListener(attachListener)
  }
  fun show(time: LocalTime){
    // Only the hour and minute are passed to the builder; the seconds of time are ignored.
    val materialTimePicker: MaterialTimePicker = MaterialTimePicker.Builder()
      .setHour(time.hour)
      .setMinute(time.minute)
      .setTimeFormat(1)
      .build()
    materialTimePicker.addOnDismissListener { dismissListener?.onDismiss(it) }
    materialTimePicker.addOnPositiveButtonClickListener {
      // The hour and minute are read from the picker when the button is clicked, so they reflect
      // the user's edits, not the starting time.
      val localtime = LocalTime.of(materialTimePicker.hour, materialTimePicker.minute)
      timeSelectedListener?.onTimeSelected(localtime)
    }
    val fm = context.getFragmentManager()
    // Without a fragment manager, the picker is never shown and no listener fires.
    if(fm!=null){
      materialTimePicker.show(fm,"TIME_PICKER_DIALOG_FRAGMENT_TAG")
    }
  }
  // Passes the picker's dialog to the show listener once its fragment has started
  private val attachListener = FragmentOnAttachListener { _, fragment ->
    if(fragment.tag == "TIME_PICKER_DIALOG_FRAGMENT_TAG"){
      fragment.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
          if(event == Lifecycle.Event.ON_START){
            // Removing the observer on the first ON_START means showListener fires once for each
            // attached picker.
            source.lifecycle.removeObserver(this)
            // A fragment that is not a DialogFragment, or has no dialog yet, is not reported.
            val dialog = (fragment as? DialogFragment)?.dialog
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
