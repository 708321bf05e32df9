/*
 * Holds one pending flag shared by all observers. setValue raises the flag, and a wrapped observer
 * forwards only after clearing it, so with two observers only the first to run gets each event.
 * sendEvent emits null as the event.
 */
package app.core.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class OneShotLiveData<T> : MutableLiveData<T>() {
    private val pending: AtomicBoolean = AtomicBoolean(false)

    fun sendEvent(){
        value = null
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The warning is logged only when an observer is already active, so the second
        // registration is what triggers it.
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver a value only once, and only if it was set since the last delivery
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
