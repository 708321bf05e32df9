package app.viewbinding

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * A property delegate that hands out the view binding of its owner [R].
 */
interface ViewBindingDelegate<in R : Any, out T : ViewBinding> : ReadOnlyProperty<R, T>
