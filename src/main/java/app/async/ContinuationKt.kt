/*
 * Resumes coroutine continuations with a value or an exception. Any IllegalStateException thrown
 * by resumeWith, as when a continuation is resumed twice, is caught and logged at info level
 * through Timber.
 */
package app.async

import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // The active check skips cancelled or completed continuations before resuming.
    if (this.isActive) {
        try {
            resumeWith(kotlin.Result.success(value))
        } catch (e: IllegalStateException) {
            Timber.i(e)
        }
    }
}

fun <T> Continuation<T>.resumeContinuation(value: T) {
    try {
        resumeWith(kotlin.Result.success(value))
    } catch (e: IllegalStateException) {
        Timber.i(e)
    }
}

fun <T> Continuation<T>.resumeContinuationWithException(exception: Throwable) {
    try {
        resumeWith(kotlin.Result.failure(exception))
    } catch (e: IllegalStateException) {
        Timber.i(e)
    }
}
