/*
 * Supplies a read-only property value tied to a lifecycle. The instance observes the owner from
 * construction and computes and caches the value from delegate on create. On destroy it hands the
 * cached value to onDestroyed once, then clears both.
 */
package io.belbevia.smartlocation.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LifecycleDelegateProperty<R : LifecycleOwner, T>(
  private val lifecycleOwner: LifecycleOwner,
  private var onDestroyed: ((T) -> Unit)?,
  private val delegate: R.() -> T
) : ReadOnlyProperty<R, T>, DefaultLifecycleObserver {

  init {
    lifecycleOwner.lifecycle.addObserver(this)
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    cachedValue = delegate(lifecycleOwner as R)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    cachedValue?.let { value ->
      onDestroyed?.invoke(value)
    }
    cachedValue = null
    onDestroyed = null
  }

  private var cachedValue: T? = null

  override fun getValue(thisRef: R, property: KProperty<*>): T {
    // A cache miss computes a fresh value on each call without storing it. The check rejects only
    // DESTROYED, the one state ranked below INITIALIZED.
    return cachedValue ?: thisRef.lifecycle.currentState.let {
      check(it.isAtLeast(Lifecycle.State.INITIALIZED)) { "Access delegated property at $it" }
      delegate(thisRef)
    }
  }
}
