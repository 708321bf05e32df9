/*
 * Reports the whole process moving to the foreground or background. register() adds this observer
 * to the process lifecycle, and each event goes through a 10 ms debouncer, so only the last event
 * in a burst reaches onStateCallback, on the timer's thread. unregister() also drops any pending
 * report.
 */
package com.obvitix.transitia.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Timer
import java.util.TimerTask

class AppLifecycleObserver(
    private val onStateCallback: (AppState) -> Unit
) : LifecycleEventObserver {
    private val debouncer = Debouncer(10)

    enum class AppState {
        FOREGROUND,
        BACKGROUND
    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        debouncer.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = debouncer.schedule {
        // ON_STOP and ON_CREATE both target CREATED, and ON_RESUME targets RESUMED. For example,
        // at startup ON_CREATE, ON_START and ON_RESUME arriving within 10 ms yield only
        // FOREGROUND.
        when (event.targetState) {
            Lifecycle.State.CREATED -> onStateCallback(AppState.BACKGROUND)
            Lifecycle.State.RESUMED -> onStateCallback(AppState.FOREGROUND)
            else -> Unit
        }
    }

    // Runs only the last job scheduled within the delay; earlier pending jobs are cancelled.
    private class Debouncer(private val delayMillis: Long) {
        private var timer: Timer? = null

        fun schedule(job: () -> Unit) {
            timer?.cancel()
            // A new Timer is needed each time because a cancelled Timer cannot schedule again.
            timer = Timer().also { it.schedule(DebounceTask(job), delayMillis) }
        }

        fun cancel() {
            timer?.cancel()
            timer = null
        }

        private class DebounceTask(private val job: () -> Unit) : TimerTask() {
            override fun run() {
                job()
            }
        }
    }
}
