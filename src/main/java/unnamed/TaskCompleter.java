/*
 * Completion source handed to callbacks (CommonUtils, CallbackRunnable): a TaskSource.
 */
package unnamed;

public class TaskCompleter extends TaskSource {
    public TaskCompleter() {
        super();
    }
}
