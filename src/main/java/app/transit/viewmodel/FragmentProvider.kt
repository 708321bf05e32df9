/*
 * Wraps one fixed fragment as a function that returns that same instance.
 */
package app.transit.viewmodel

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
