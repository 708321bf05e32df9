/*
 * Wraps viewBinder in an ActivityViewBindingDelegate, returned as a ViewBindingDelegate for
 * activity properties.
 */
package app.viewbinding

import android.app.Activity
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Activity.viewBinding(
    viewBinder: (Activity) -> T
): ViewBindingDelegate<Activity, T> = ActivityViewBindingDelegate(viewBinder)
