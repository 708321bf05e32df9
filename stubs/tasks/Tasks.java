// Stand-in helper for the XMS task wrapper (not served): builds finished TaskResults for the other stand-ins.
package tasks;

public final class Tasks {
    private Tasks() {
    }

    public static TaskResult forResult(Object result) {
        return TaskResult.success(result);
    }

    public static TaskResult forException(Exception exception) {
        return TaskResult.failure(exception);
    }
}
