/*
 * Bridges ExtensionMessaging task calls into suspending functions that switch to Dispatchers.IO
 * and resume through the listener classes. Those listeners turn each task outcome into a Kotlin
 * Result.
 */
package app.async

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import messaging.ExtensionMessaging

/**
 * Suspends on Dispatchers.IO until execute's task completes, yielding
 * Result<Unit>.
 */
suspend fun ExtensionMessaging.awaitSnapshot(
    id: String
) = withContext(Dispatchers.IO) {
    suspendCancellableCoroutine { cont ->
        execute(id).addOnCompleteListener(TaskValueListener(cont))
    }
}

/**
 * Like awaitSnapshot, but keeps the fetched task value, typed as Result<Any?>.
 */
suspend fun ExtensionMessaging.awaitRecord(
    id: String
) = withContext(Dispatchers.IO) {
    suspendCancellableCoroutine { cont ->
        fetch(id).addOnCompleteListener(TaskResultListener(cont))
    }
}
