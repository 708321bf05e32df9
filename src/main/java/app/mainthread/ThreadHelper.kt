package app.mainthread

import android.os.Handler
import android.os.Looper
import callback.CompletionCallback

object ThreadHelper {

    /**
     * Runs the callback on the main looper after delayMs, 5000 ms by default, whatever thread
     * calls this.
     */
    fun completeAfter(delayMs : Long = 5000L, callback: CompletionCallback) {
        Handler(Looper.getMainLooper())
            .postDelayed(
                    { notifyComplete(callback) }
                    , delayMs)
    }

    fun completeNow(callback: CompletionCallback) {
        completeAfter(delayMs = 0L, callback = callback)
    }

    /**
     * Runs the action on the main thread after what is already queued there.
     */
    fun post(action: Runnable) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun runLater(action: Runnable) = post(action)

    /**
     * Runs the action at once when called on the main thread, otherwise posts it there.
     */
    fun runOnMainThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else post(action)
    }

    fun runDelayed(delayMs: Long, action: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(action, delayMs)
    }

    private fun notifyComplete(callback: CompletionCallback) {
        callback.onComplete()
    }

}
