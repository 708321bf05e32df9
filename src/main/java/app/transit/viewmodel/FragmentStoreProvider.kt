/*
 * Returns the ViewModelStore of a lazily resolved owner, which is resolved at the first invoke and
 * reused afterwards.
 */
package app.transit.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentStoreProvider(
    private val fragmentSource: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragmentSource.value.viewModelStore
    }
}
