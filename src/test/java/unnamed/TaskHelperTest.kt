/*
 * Tests the task helpers: shared constant tasks for null and Boolean results, running a callable
 * or a continuation on an executor, turning a status into a result or an exception, and the error
 * path of CallbackRunnable. The direct executor runs work inline, so each task is already complete
 * when it is checked. The rejecting executor throws RejectedExecutionException, which covers
 * refused submission.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

@RunWith(RobolectricTestRunner::class)
class TaskHelperTest {
    private val direct = Executor { it.run() }
    private val rejecting = Executor { throw RejectedExecutionException("full") }

    @Test
    fun forResultSharesTheConstantTasks() {
        // forResult returns the same shared instance for null, true and false; any other value
        // gives a successful task holding that value.
        assertSame(SimpleTask.NULL_TASK, TaskHelper.forResult(null))
        assertSame(SimpleTask.TRUE_TASK, TaskHelper.forResult(true))
        assertSame(SimpleTask.FALSE_TASK, TaskHelper.forResult(false))
        val task = TaskHelper.forResult("x")
        assertTrue(task.isSuccessful)
        assertEquals("x", task.result)
        val failed = TaskHelper.forException(IllegalStateException("no"))
        assertTrue(failed.isComplete)
        assertEquals("no", failed.exception!!.message)
    }

    @Test
    fun callAsyncCompletesWithTheValueOrTheException() {
        assertEquals(42, TaskHelper.callAsync({ 42 }, direct).result)
        val failed = TaskHelper.callAsync({ throw java.io.IOException("disk") }, direct)
        assertEquals("disk", failed.exception!!.message)
        // A refused submission leaves the task unsuccessful instead of throwing out of callAsync.
        assertFalse(TaskHelper.callAsync({ 1 }, rejecting).isSuccessful)
    }

    @Test
    fun runOnExecutorCompletesTheSourceOrFailsItWhenRejected() {
        val source = TaskSource()
        // The continuation receives the finished task: its result 1 plus 1 puts 2 into the source.
        TaskHelper.runOnExecutor(source, { t -> (t.result as Int) + 1 }, TaskHelper.forResult(1), direct)
        assertEquals(2, source.task.result)
        val rejected = TaskSource()
        TaskHelper.runOnExecutor(rejected, { 0 }, TaskHelper.forResult(1), rejecting)
        // When the executor rejects the work, the source fails with a RuntimeException rather than
        // staying incomplete.
        assertTrue(rejected.task.exception is RuntimeException)
    }

    @Test
    fun setResultOrExceptionFollowsTheStatusCode() {
        val ok = TaskCompleter()
        // Code 0 completes the task with the given value, and code 8 fails it with
        // StatusException.
        CommonUtils.setResultOrException(Status(0), "fait", ok)
        assertEquals("fait", ok.task.result)
        val failed = TaskCompleter()
        CommonUtils.setResultOrException(Status(8, "interne"), "fait", failed)
        assertTrue(failed.task.exception is StatusException)
        val resolvable = TaskCompleter()
        val intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        // Code 6 carrying a PendingIntent fails the task with the resolvable subclass, so the
        // caller can start the resolution.
        CommonUtils.setResultOrException(Status(6, "resolution", intent), null, resolvable)
        assertTrue(resolvable.task.exception is ResolvableStatusException)
    }

    @Test
    fun callbackRunnableHandsAnExceptionToTheCompleter() {
        val completer = TaskCompleter()
        object : CallbackRunnable(completer) {
            // The exception thrown by execute must land in the completer's task instead of
            // escaping run.
            override fun execute() = throw IllegalArgumentException("cassé")
        }.run()
        assertEquals("cassé", completer.task.exception!!.message)
    }
}
