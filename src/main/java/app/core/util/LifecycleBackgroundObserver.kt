/*
 * Reports the whole app moving between foreground and background by observing the process
 * lifecycle once register is called. Each event is debounced by 10 ms, so only the last event in a
 * quick burst reaches the callback. For example, ON_PAUSE then ON_STOP within 10 ms yields a
 * single BACKGROUND. The callback runs on a Timer thread, not the main thread.
 */
package app.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Timer
import java.util.TimerTask

class LifecycleBackgroundObserver (private val onStateCallback: (appState: AppState) -> Unit) : LifecycleEventObserver {

    enum class AppState {
        FOREGROUND,
        BACKGROUND,
    }

    private val debouncer = Debouncer(10)

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        debouncer.schedule {
            // Only target states CREATED (after ON_STOP) and RESUMED map to a state. STARTED,
            // reached on both ON_START and ON_PAUSE, is ignored.
            when (event.targetState) {
                Lifecycle.State.CREATED -> {
                    onStateCallback(AppState.BACKGROUND)
                }

                Lifecycle.State.RESUMED -> {
                    onStateCallback(AppState.FOREGROUND)
                }

                else -> {

                }
            }
        }
    }

    private class Debouncer(private val delayMillis: Long) {
        private var timer: Timer? = null

        /**
         * Each call cancels the previous Timer, dropping its job if it has not run yet, and starts
         * a new Timer.
         */
        fun schedule(job: () -> Unit) {
            timer?.cancel() // Cancel any previously scheduled job
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    job() // Execute the job
                }
            }, delayMillis)
        }
    }
}
