/*
 * Adapts LifecycleLazy to activities and fragments so a property yields a
 * ServiceLocator.DataProvider from the owner's locator and releases it on destroy. Both builders
 * pick the provider the same way: a key from resolver goes to findProvider, and a missing resolver
 * or null key falls back to defaultProvider.
 */
package app.lifecycle

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.key.ProviderKey
import location.ServiceLocator

fun ComponentActivity.lifecycleLazy(
    resolver: (ComponentActivity.() -> ProviderKey?)? = null
) = LifecycleLazy<ServiceLocator.DataProvider>(
        lifecycleOwner = this,
        destroyAction = { it.release() }
    ) { owner ->
        ServiceLocator.locatorFor(owner as ComponentActivity).let { serviceLocator ->
            resolver?.invoke(this)?.let { serviceLocator.findProvider(it) } ?: serviceLocator.defaultProvider()
        }
}

fun Fragment.lifecycleLazy(
    resolver: (Fragment.() -> ProviderKey?)? = null
) = LifecycleLazy<ServiceLocator.DataProvider>(
    lifecycleOwner = this,
    destroyAction = { it.release() }
) { owner ->
    ServiceLocator.locatorFor(owner as Fragment).let { serviceLocator ->
        resolver?.invoke(this)?.let { serviceLocator.findProvider(it) } ?: serviceLocator.defaultProvider()
    }
}
