/*
 * Base AndroidViewModel that data binding can observe. Registered property callbacks live in one
 * PropertyChangeRegistry and are notified whenever a subclass calls notifyPropertyChanged.
 */
package app.transit.viewmodel

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel

abstract class ObservableViewModel(application: Application) : AndroidViewModel(
    application
), Observable {
    private val propertyChangeRegistry: PropertyChangeRegistry = PropertyChangeRegistry()

    /**
     * Pass the binding field id of the property that changed; callbacks receive this view model as
     * the sender and no extra argument.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        propertyChangeRegistry.notifyCallbacks(this, fieldId, null)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyChangeRegistry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyChangeRegistry.remove(callback)
    }
}
