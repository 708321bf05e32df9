package app.support

import android.os.Handler
import android.os.Looper

/**
 * Runs a task later on the main thread, after the work that is running now.
 */
object TaskRunner {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun execute(task: Runnable) {
        handler.post(task)
    }
}
