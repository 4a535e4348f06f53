/*
 * The Play task glue of the install confirmation and the update check: a Play task is the
 * project's SimpleTask; a TaskListenerEntry runs a success or failure listener on its executor once
 * the task completes; IndexedCallback and FailureResumer resume a suspended call with the outcome;
 * TaskAwaiter suspends until a typed task completes.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

typealias PlayTask = SimpleTask

/** A Play task whose result has type [T]. */
class TaskOf<T>(@JvmField val task: SimpleTask)

/** Executors that task listeners run on. */
object TaskExecutors {
    /** Posts to the main thread's looper. */
    @JvmField
    val mainThread: Executor = Executor { command -> Handler(Looper.getMainLooper()).post(command) }

    /** Runs at once on the completing thread. */
    @JvmField
    val direct: Executor = Executor { command -> command.run() }
}

/** Receives the result of a successful task. */
class SuccessListenerAdapter(private val callback: (Any?) -> Unit) {
    fun onSuccess(result: Any?) = callback(result)
}

/**
 * A listener queued on a task: on completion it runs [listener] on [executor], a
 * SuccessListenerAdapter with the result when the task succeeded, a FailureListener with the
 * exception when it failed; the other outcome is ignored.
 */
class TaskListenerEntry(private val executor: Executor, private val listener: Any) : SimpleTask.CompletionListener {
    override fun onComplete(task: SimpleTask) {
        val failure = task.getException()
        if (failure == null) {
            val adapter = listener as? SuccessListenerAdapter ?: return
            val result = task.result
            executor.execute { adapter.onSuccess(result) }
        } else {
            val failureListener = listener as? FailureListener ?: return
            executor.execute { failureListener.onFailure(failure) }
        }
    }
}

/** A callback that kind selects; kind 22 resumes a suspended call with the value it gets. */
class IndexedCallback(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            22 -> (target as CancellableCall).resume(value)
            else -> Errors.illegalState("Unknown callback kind $kind")
        }
    }
}

/** Resumes a suspended call with the failure of a task. */
class FailureResumer(private val call: CancellableCall) : FailureListener {
    override fun onFailure(exception: Exception) = call.resumeWithException(exception)

    override fun onConsentFormLoadFailure(error: QueryParams) = onFailure(IllegalStateException(error.toString()))
}

/** Suspends until a task completes: its result, or its exception thrown; cancellation propagates. */
object TaskAwaiter {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> await(task: TaskOf<T>): T {
        val t = task.task
        if (t.isComplete()) {
            t.getException()?.let { throw it }
            return t.result as T
        }
        return suspendCancellableCoroutine { cont ->
            t.listenerQueue.enqueue { done ->
                val failure = done.getException()
                if (failure != null) cont.resumeWithException(failure) else cont.resume(done.result as T)
            }
            t.flushListeners()
        }
    }
}
