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
        completeAfter(callback = callback)
    }

    private fun notifyComplete(callback: CompletionCallback) {
        callback.onComplete()
    }

}
