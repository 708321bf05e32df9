/*
 * Supplies an activity's ViewModelStore as a no-argument function, reading the store again at each
 * call.
 */
package app.transit.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
