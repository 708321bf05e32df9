/*
 * Runs calls on the Default dispatcher, either at once or after a delay.
 */
package ad.loader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Default implementation of call scheduler that uses kotlinx.coroutines. */
internal class DefaultCallScheduler : CallScheduler {
    override fun invokeNow(call: () -> Unit) {
        // Each call gets its own new scope, and the returned job is not kept.
        CoroutineScope(Dispatchers.Default).launch { call() }
    }

    override fun invokeAfterDelay(delayMillis: Long, call: () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            // delay suspends without blocking a thread; zero or negative delayMillis lets call run
            // at once.
            delay(delayMillis)
            call()
        }
    }
}
