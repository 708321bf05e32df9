/*
 * Resumes a coroutine from a finished task. Success carries the task's result, and failure carries
 * the task's exception, or a bare Exception when the task reports none.
 */
package app.async

import kotlinx.coroutines.CancellableContinuation
import tasks.TaskCompleteListener
import tasks.TaskResult

class TaskResultListener(
    private val continuation: CancellableContinuation<Result<Any?>>
): TaskCompleteListener {
    override fun onComplete(task: TaskResult) {
        if (task.isSuccessful()) {
            continuation.resumeIfActive(Result.success(task.getResult()))
        } else {
            continuation.resumeIfActive(Result.failure(task.getException() ?: Exception()))
        }
    }
}
