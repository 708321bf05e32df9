/*
 * Resumes a coroutine from a finished task while discarding its value. Success yields Result of
 * Unit, and failure yields the task's exception or a bare Exception.
 */
package app.async

import kotlinx.coroutines.CancellableContinuation
import tasks.TaskCompleteListener
import tasks.TaskResult

class TaskValueListener(
    private val continuation: CancellableContinuation<Result<Unit>>
): TaskCompleteListener {
    override fun onComplete(task: TaskResult) {
        if (task.isSuccessful()) {
            continuation.resumeIfActive(Result.success(Unit))
        } else {
            continuation.resumeIfActive(Result.failure(task.getException() ?: Exception()))
        }
    }
}
