/*
 * Work to run once a task has completed: its return value completes the next task, a thrown exception fails it.
 */
package unnamed;

public interface TaskCallback {
    Object then(SimpleTask task) throws Exception;
}
