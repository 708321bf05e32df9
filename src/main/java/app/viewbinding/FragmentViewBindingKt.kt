/*
 * Top-level factory wrapping viewBinder in a FragmentViewBindingDelegate for fragment properties.
 */
package app.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> fragmentViewBinding(
    viewBinder: (Fragment) -> T
): ViewBindingDelegate<Fragment, T> = FragmentViewBindingDelegate(viewBinder)
