package flows

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pt.c1_2
import vp.l
import vp.n_2

object FlowConverter {

    /**
     * Launches collection of [flow] in the given [context] when the result is subscribed.
     */
    fun <T> observeFlow(
            flow: Flow<T>,
            context: CoroutineContext = EmptyCoroutineContext
    ): l<T> {
        return l.create { emitter -> launchCollection(context, flow, emitter) }
    }

    /**
     *  A simple callback-based flow collector that passes each value to [n_2.onNext], then calls [n_2.onComplete].
     *  Cancellation also completes the emitter; any other failure goes to the emitter,
     *  or to [handleUndeliverableException] when the emitter does not take it.
     */
    private fun <T> launchCollection(
            context: CoroutineContext,
            flow: Flow<T>,
            emitter: n_2<T>,
    ) {
        // ATOMIC start runs the body even if the job is cancelled before dispatch, so the emitter
        // still gets a completion. The caller's context is added last, so its elements override
        // those from c1_2.d().
        val job = GlobalScope.launch(c1_2.d() + context, CoroutineStart.ATOMIC) {
            try {
                flow.collect { t -> emitter.onNext(t) }
                emitter.onComplete()
            } catch (t: Throwable) {
                if (t is CancellationException) {
                    emitter.onComplete()
                } else {

                    // Non-cancellation failures are offered to the emitter first and reach the
                    // undeliverable handler only when refused.
                    if (!emitter.a(t)) {
                        handleUndeliverableException(t, coroutineContext)
                    }
                }
            }
        }
        // Hand the collecting job to the emitter
        emitter.b(JobCancellable(job))
    }

}
