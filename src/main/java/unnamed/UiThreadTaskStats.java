/* Statistics of the tasks run on the UI thread; null where nothing is measured. */
package unnamed;

import java.util.List;

public interface UiThreadTaskStats {
    List getActiveTasks();

    Long getMaxTimePerTaskInUiThreadMillis();

    List getPendingTasks();

    Long getTotalTimeInUiThreadMillis();
}
