// Stand-in for the XMS (HMS Convertor) task wrapper org.xms.g.tasks.Task, not served; the app names it
// tasks.TaskResult. Only what the app's listeners read: a finished task with a result or an exception.
package tasks;

public class TaskResult {
    private final Object result;
    private final Exception exception;

    private TaskResult(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    static TaskResult success(Object result) {
        return new TaskResult(result, null);
    }

    static TaskResult failure(Exception exception) {
        return new TaskResult(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The task is already finished, so the listener is called at once. */
    public TaskResult addOnCompleteListener(TaskCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }
}
