// Stand-in for the Play app update service: answers update info from what it is given (an info, a failure, or no store).
package unnamed

import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * The update service. [storeAvailable] false means no store to ask (no task); otherwise the task
 * fails with [failure] when set, or gives [info] (none available when null).
 */
class UpdateChecker(
    @JvmField var info: AppUpdateInfo? = null,
    @JvmField var failure: Exception? = null,
    @JvmField var storeAvailable: Boolean = true,
) {
    companion object {
        /** The update info task of [checker], or null when there is no store to ask. */
        @JvmStatic
        fun updateInfoTask(checker: UpdateChecker): TaskOf<AppUpdateInfo>? {
            if (!checker.storeAvailable) {
                return null
            }
            val source = TaskSource()
            val failure = checker.failure
            if (failure != null) {
                source.setException(failure)
            } else {
                source.setResult(checker.info ?: AppUpdateInfo(1, 0, 0, null))
            }
            return TaskOf(source.task)
        }
    }
}
