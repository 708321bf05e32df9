/*
 * Bridges a select to a caller continuation: awaitResult runs the selection in a coroutine on this
 * select's context and reports its outcome through one cancellable continuation, which
 * resumeWithException can also complete from outside.
 */
package app.coroutines.select

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.SelectImplementation

class LazyAwaitCoroutine(parentContinuation: Continuation<Any?>) :
    SelectImplementation<Any?>(parentContinuation.context) {

    private val continuation = CancellableContinuationImpl(parentContinuation.intercepted(), 1)

    fun awaitResult(): Any? {
        // If the continuation was already completed, for example by resumeWithException, no
        // selection is started and the stored outcome is returned.
        if (continuation.isCompleted) {
            return continuation.getResult()
        }

        // UNDISPATCHED runs doSelect on this thread up to its first suspension, so a select that
        // finishes during registration has already resumed the continuation before getResult
        // below.
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
            val awaitSelection = try {
                doSelect()
            } catch (e: Throwable) {
                resumeWithFailure(continuation, e)
                return@launch
            }

            resumeWithValue(continuation, awaitSelection)
        }

        return continuation.getResult()
    }

    fun resumeWithException(cancel: Throwable) {
        continuation.resumeWithException(cancel)
    }

}
