/*
 * Delivers each value once to every observer. observe wraps each observer in a PendingObserver
 * kept in a set. setValue marks every wrapper pending before dispatching, and a wrapper forwards
 * only while pending. Each observer therefore gets its own copy of an event, while a re-dispatch
 * of the same value, such as on a lifecycle restart, is dropped.
 */
package app.core.util

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class SingleEventLiveData<T> : MediatorLiveData<T?>() {
    private val observers = ArraySet<PendingObserver<T?>>()

    @MainThread
    fun dispatchPending() {
        // Assigning null goes through setValue, so active observers receive null. The wrappers are
        // then marked pending again, so the current value is delivered once more on the next
        // dispatch.
        value = null
        observers.forEach {
            it.markPending()
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        val wrapper = PendingObserver(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T?>) {
        // The caller may pass a wrapper, which is removed directly, or the original observer,
        // found by scanning the wrappers. Only the first matching wrapper is removed.
        if (observers.remove<Observer<in T?>>(observer)) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        observers.forEach {
            it.markPending()
        }

        super.setValue(value)
    }

    private class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {
        private var pending = false

        fun markPending() {
            pending = true
        }

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
