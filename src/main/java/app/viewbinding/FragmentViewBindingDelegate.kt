/*
 * Caches a fragment's view binding and drops it when that fragment's view is destroyed. getValue
 * gets the binding through getBinding and then registers one FragmentDestroyObserver with the
 * parent FragmentManager. clear unregisters that observer, so a read after a new view starts the
 * cycle again.
 */
package app.viewbinding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.viewutil.weakDelegate
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(viewBinder: (Fragment) -> T) :
    ViewBindingProperty<Fragment, T>(viewBinder) {

    private var fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null
    private var fragmentManager: FragmentManager? = null

    private fun registerViewDestroyCallback(thisRef: Fragment) {
        // A non-null fragmentCallbacks means an observer is already registered, so repeated reads
        // register only once.
        if (fragmentCallbacks != null) {
            return
        }

        val fragmentManager = thisRef.parentFragmentManager
            .also { this.fragmentManager = it }
        val callbacks = FragmentDestroyObserver(thisRef)

        // false limits reports to this manager's own fragments, not their child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
        fragmentCallbacks = callbacks
    }

    // Drops the cached binding once the observed fragment's view is destroyed.
    inner class FragmentDestroyObserver(fragment: Fragment) : FragmentManager.FragmentLifecycleCallbacks() {

        private val fragment by weakDelegate(fragment)
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            // The manager reports every fragment it holds, so the identity check lets only this
            // fragment's view clear the cache.
            if (fragment === f) {
                clear()
            }
        }
    }

    override fun clear() {
        super.clear()
        // The stored manager lets clear unregister without the fragment, and resetting both fields
        // lets the next getValue register again.
        fragmentCallbacks?.also { fragmentManager?.unregisterFragmentLifecycleCallbacks(it) }
        fragmentManager = null
        fragmentCallbacks = null
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val result = getBinding(thisRef, property)
        registerViewDestroyCallback(thisRef)
        return result
    }
}
