/*
 * Casts whatever the source returns to ViewModelStoreOwner; a null or any other type throws when
 * invoke is called.
 */
package app.transit.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProvider(
    private val storeOwnerSource: () -> Any?
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return storeOwnerSource() as ViewModelStoreOwner
    }
}
