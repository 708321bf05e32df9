/*
 * Supplies a read-only property whose value follows the owner's lifecycle. The init block
 * registers the delegate as an observer. onCreate builds and caches the value, getValue returns
 * that cache, and onDestroy hands the value to destroyAction and drops it.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class LifecycleLazy<T : Any>(
    private val lifecycleOwner: LifecycleOwner,
    private var destroyAction: ((T) -> Unit)?,
    private val initializer: (LifecycleOwner) -> T
) : ReadOnlyProperty<LifecycleOwner, T>, DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Null before onCreate and after onDestroy; getValue treats null as "not cached".
     */
    private var value: T? = null

    override fun getValue(thisRef: LifecycleOwner, property: KProperty<*>): T {
        return value ?: run {
            val state = thisRef.lifecycle.currentState
            // INITIALIZED ranks above only DESTROYED, so this passes in every state but DESTROYED,
            // and the throw below runs only after destruction.
            if (state.isAtLeast(Lifecycle.State.INITIALIZED)) {
                // Not yet created: build a fresh value without caching it.
                return initializer(thisRef)
            }
            throw IllegalStateException("Access delegated property at $state")
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        value = initializer(lifecycleOwner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // destroyAction is then nulled, so it runs at most once.
        value?.also { destroyAction?.invoke(it) }
        value = null
        destroyAction = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
