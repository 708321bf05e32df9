/*
 * Two small view helpers: one returns the single root view an Activity placed in its content
 * frame, and the other is a property delegate that holds its value only weakly.
 */
package app.viewutil

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun getContentView(activity: Activity): View {
  val container = activity.findViewById<ViewGroup>(android.R.id.content)
    ?: throw IllegalStateException("Activity has no content view")

  val childCount = container.childCount
  // Exactly one child is required, because with zero or several there is no single root to return,
  // and both cases throw.
  return when {
    childCount == 0 -> throw IllegalStateException("Content view has no children. Provide a root view explicitly")
    childCount == 1 -> container.getChildAt(0)
    else -> throw IllegalStateException("More than one child view found in the Activity content view")
  }
}

// Property delegate that keeps its value only through a WeakReference.
fun weakDelegate(o: Any?) =
  object : ReadWriteProperty<Any, Any?> {
    // Each weakDelegate call makes its own holder, so properties never share a value; after the
    // object is collected, getValue returns null.
    private var ref = WeakReference(o)
    override fun getValue(thisRef: Any, property: KProperty<*>): Any? = ref.get()
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Any?) {
      ref = WeakReference(value)
    }
  }
