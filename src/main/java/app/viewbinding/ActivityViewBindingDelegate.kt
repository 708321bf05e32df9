package app.viewbinding

import android.app.Activity
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * Builds the binding from the activity on first read and keeps it for the activity's life.
 */
class ActivityViewBindingDelegate<T : ViewBinding>(viewBinder: (Activity) -> T) :
    ViewBindingProperty<Activity, T>(viewBinder) {

    override fun getValue(thisRef: Activity, property: KProperty<*>): T = getBinding(thisRef, property)
}
