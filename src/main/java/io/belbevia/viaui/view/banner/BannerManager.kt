package io.belbevia.viaui.view.banner

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.time.Duration

/**
 * Shows one banner at a time. A banner asked to show while another one is on screen waits in a
 * first-in first-out queue and is shown when the current one has been dismissed. The manager also
 * owns the current banner's display timeout: it starts when the banner reports that its entry has
 * ended ([extendTimeout]), pauses while the banner is touched or dragged ([cancelTimeout]) and starts
 * over when it is let go ([refreshTimeout]). A duration that is zero, negative or infinite keeps the
 * banner until it is dismissed.
 *
 * The calls may come from any thread; [BannerDisplay.show] and [BannerDisplay.dismissWithEvent] are
 * called on the caller's thread, or on the main thread for a timeout.
 */
class BannerManager private constructor() {

    /** What the manager asks of a banner. */
    interface BannerDisplay {
        fun show()

        fun dismissWithEvent(event: Banner.DismissEvent)
    }

    private class Record(val display: BannerDisplay, var duration: Duration) {
        var paused = false
    }

    private val lock = Any()

    private var current: Record? = null

    private val pending = ArrayDeque<Record>()

    private val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == MSG_TIMEOUT) {
            handleTimeout(message.obj as Record)
            true
        } else {
            false
        }
    }

    /**
     * Shows [display] now if no banner is on screen, or queues it. Asking again for the banner on
     * screen only changes its duration (and restarts its running timeout); asking again for a queued
     * one only changes the duration it will have.
     */
    fun show(duration: Duration, display: BannerDisplay) {
        val toShow: Record?
        synchronized(lock) {
            val showing = current
            if (showing != null && showing.display === display) {
                showing.duration = duration
                if (handler.hasMessages(MSG_TIMEOUT, showing)) {
                    scheduleTimeout(showing)
                }
                return
            }
            val queued = pending.firstOrNull { it.display === display }
            if (queued != null) {
                queued.duration = duration
            } else {
                pending.addLast(Record(display, duration))
            }
            toShow = if (showing == null) nextLocked() else null
        }
        toShow?.display?.show()
    }

    /**
     * Asks the banner on screen to leave with [event]; it calls [onDismissed] once it is gone. A
     * queued banner is taken out of the queue and never shown.
     */
    fun dismiss(display: BannerDisplay, event: Banner.DismissEvent) {
        val toDismiss: Record?
        synchronized(lock) {
            val showing = current
            if (showing != null && showing.display === display) {
                handler.removeMessages(MSG_TIMEOUT, showing)
                toDismiss = showing
            } else {
                pending.removeAll { it.display === display }
                toDismiss = null
            }
        }
        toDismiss?.display?.dismissWithEvent(event)
    }

    /** The banner has left the screen: the next queued one is shown. */
    fun onDismissed(display: BannerDisplay) {
        val toShow: Record?
        synchronized(lock) {
            val showing = current
            if (showing != null && showing.display === display) {
                handler.removeMessages(MSG_TIMEOUT, showing)
                current = null
                toShow = nextLocked()
            } else {
                pending.removeAll { it.display === display }
                toShow = null
            }
        }
        toShow?.display?.show()
    }

    fun isShowing(display: BannerDisplay): Boolean = synchronized(lock) {
        current?.display === display
    }

    fun isShowingOrPending(display: BannerDisplay): Boolean = synchronized(lock) {
        current?.display === display || pending.any { it.display === display }
    }

    /** The banner on screen has finished its entry: its display time starts now. */
    fun extendTimeout(display: BannerDisplay) {
        synchronized(lock) {
            val showing = current
            if (showing != null && showing.display === display) {
                showing.paused = false
                scheduleTimeout(showing)
            }
        }
    }

    /** Stops the display time of the banner on screen while the user holds or drags it. */
    fun cancelTimeout(display: BannerDisplay) {
        synchronized(lock) {
            val showing = current
            if (showing != null && showing.display === display && !showing.paused) {
                showing.paused = true
                handler.removeMessages(MSG_TIMEOUT, showing)
            }
        }
    }

    /** Starts the display time again, in full, once the user lets the banner go. */
    fun refreshTimeout(display: BannerDisplay) {
        synchronized(lock) {
            val showing = current
            if (showing != null && showing.display === display && showing.paused) {
                showing.paused = false
                scheduleTimeout(showing)
            }
        }
    }

    private fun nextLocked(): Record? {
        val next = pending.removeFirstOrNull()
        current = next
        return next
    }

    private fun scheduleTimeout(record: Record) {
        handler.removeMessages(MSG_TIMEOUT, record)
        val duration = record.duration
        if (!duration.isPositive() || duration.isInfinite()) return
        handler.sendMessageDelayed(
            Message.obtain(handler, MSG_TIMEOUT, record),
            duration.inWholeMilliseconds
        )
    }

    private fun handleTimeout(record: Record) {
        synchronized(lock) {
            if (current !== record) return
        }
        record.display.dismissWithEvent(Banner.DismissEvent.DISMISS_EVENT_TIMEOUT)
    }

    companion object {
        private const val MSG_TIMEOUT = 0

        @Volatile
        private var instance: BannerManager? = null

        @JvmStatic
        fun getInstance(): BannerManager =
            instance ?: synchronized(this) {
                instance ?: BannerManager().also { instance = it }
            }
    }
}
