/*
 * Ties a wall template to the lifecycle of the screen that shows it. On ON_CREATE the lifecycle
 * owner must be a WallHost, and it becomes the template's host. On ON_DESTROY the host is dropped
 * and the observer unregisters itself. The nested delegate keeps that host and a set of click
 * listeners. A click runs the listeners and then calls onDismiss on the host's config.
 */
package io.belbevia.viaui.view.wall.template

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import jl.WallHost
import kl.HostConfig

interface CloseableWallTemplate : LifecycleEventObserver {
    fun dispatchClick(view: View)
    fun setHost(wallHost: WallHost?)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // The observed lifecycle owner has to act as the wall's host
                if (source !is WallHost) {
                    // error throws IllegalStateException, so an owner that is not a host fails at
                    // creation rather than at the first click.
                    error("$source must implement ${WallHost::class.java.name}")
                }
                setHost(source)
            }
            Lifecycle.Event.ON_DESTROY -> {
                setHost(null)
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }

    class DelegateCloseableWallTemplate : CloseableWallTemplate {
        private var host: WallHost? = null
        private val clickListeners = mutableSetOf<View.OnClickListener>()

        override fun dispatchClick(view: View) {
            clickListeners.forEach { it.onClick(view) }
            // Skipped when no host is set, which is the case before ON_CREATE and after
            // ON_DESTROY.
            getHostConfig()?.onDismiss()
        }

        override fun setHost(wallHost: WallHost?) {
            host = wallHost
        }

        fun getHost() = host

        fun getHostConfig(): HostConfig? = host?.getHostConfig()

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                clickListeners.clear()
            }
            super.onStateChanged(source, event)
        }
    }
}
