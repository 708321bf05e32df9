/*
 * Ties a closeable wall to the lifecycle of the screen that hosts it. On ON_CREATE,
 * LifecycleDispatch stores the observed LifecycleOwner as the WallHost. On ON_DESTROY, it drops
 * the host and unregisters the wall. A click runs the registered listeners and then emits an event
 * through the host's EventViewModel, so the host only hears clicks between those two events.
 */
package app.wall2

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.events.EventViewModel

interface CloseableWallTemplate : LifecycleEventObserver {
    fun setHost(host: WallHost?)
    fun click(view: View)

    class CloseableWallTemplateImpl : CloseableWallTemplate {
        private var host: WallHost? = null

        private val clickListeners: MutableSet<View.OnClickListener> = mutableSetOf()

        val currentHost: WallHost? get() = host

        // Null whenever no host is set, that is, before ON_CREATE or after ON_DESTROY.
        val hostSession: EventViewModel? get() = currentHost?.viewModel

        override fun setHost(host: WallHost?) {
            this.host = host
        }

        override fun onStateChanged(
            source: LifecycleOwner, event: Lifecycle.Event
        ) {
            // Listeners are dropped before the shared dispatch clears the host, so none keep
            // firing for a destroyed screen.
            if (event == Lifecycle.Event.ON_DESTROY)
                clickListeners.clear()

            LifecycleDispatch.dispatchLifecycleEvent(this, source, event)
        }

        // Listeners run first. The host event is emitted only while a host is attached; otherwise
        // the click ends after the listeners.
        override fun click(view: View) {
            clickListeners.forEach {
                it.onClick(view)
            }

            hostSession?.emitEvent()
        }
    }

    object LifecycleDispatch {
        fun dispatchLifecycleEvent(
            wall: CloseableWallTemplate,
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // The observed owner itself must be the host, so observing a LifecycleOwner
                    // that is not a WallHost fails at creation.
                    if (source is WallHost)
                        wall.setHost(source)
                    else
                        throw IllegalStateException(
                            "$source must implement ${WallHost::class.java.name}"
                        )
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // Clearing the host and removing the observer means this wall gets no later
                    // events from that owner.
                    wall.setHost(null)
                    source.lifecycle.removeObserver(
                        wall
                    )
                }

                else -> {
                    //no action
                }
            }
        }

    }
}
