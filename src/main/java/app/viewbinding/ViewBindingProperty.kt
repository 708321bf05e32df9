/*
 * Base delegate that builds a binding with viewBinder on first read and caches it until clear
 * resets it for a rebuild.
 */
package app.viewbinding

import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

abstract class ViewBindingProperty<R : Any, T : ViewBinding>(
    private val viewBinder: (R) -> T
) : ViewBindingDelegate<R, T> {
    private var binding: T? = null

    open fun clear() {
        binding = null
    }

    fun getBinding(thisRef: R, property: KProperty<*>): T {
        return binding ?: viewBinder(thisRef).also { binding = it }
    }
}
