// Stand-in for the XMS task listener org.xms.g.tasks.OnCompleteListener (not served), named tasks.TaskCompleteListener by the app.
package tasks;

public interface TaskCompleteListener {
    void onComplete(TaskResult task);
}
