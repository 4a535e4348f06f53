/*
 * Exercises coroutine plumbing: one-shot deferred results backed by futures, resuming stored
 * outcomes into continuations with a thread-local context, a mutex-guarded block, a bridge that
 * opens an input stream from a suspending fetch, numbered suspend steps and a serial task queue.
 * Rec is the shared probe. It records each outcome it is resumed with, and optionally the
 * thread-local value seen at that moment, so tests check both what arrived and in which context.
 * The step helper wraps a SuspendStepContinuation in async, so a test can see whether each kind is
 * still suspended before its callee signals it.
 */
package unnamed

import ads_mobile_sdk.kh3
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutionException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Records the outcome it is resumed with (and a thread local seen then). */
private class Rec(val ctx: kotlin.coroutines.CoroutineContext = EmptyCoroutineContext, val tl: ThreadLocal<String>? = null) : Continuation {
    val got = ArrayList<Any?>()
    /**
     * When ctx carries tl.asContextElement, that element sets the thread local around the resume.
     */
    override val context: ExecutionContext get() = ExecutionContext.of(ctx)
    override fun resumeWith(result: Result<Any?>) { got.add(result.getOrElse { it }); tl?.let { got.add(it.get()) } }
}

@RunWith(RobolectricTestRunner::class)
class CoroutineJobsTest {
    /**
     * The returned Deferred stays active while the step is suspended, and completes with the
     * step's result or failure.
     */
    private fun CoroutineScope.step(kind: Int, payload: Any?) = async { SuspendStepContinuation(kind, null, payload).runWith(null) }

    /**
     * The tag set here is the text that finalize puts at the end of its failure message.
     */
    private fun deferred(tag: Any?) = DeferredResult().apply { completer = CompleterFuture(); listener = CancellationFuture(); this.tag = tag }

    @Test
    fun deferredResultCompletesOnceAndFinalizeFailsAPendingFuture() {
        val d = deferred("t")
        val future = d.completer
        // Completing delivers the value and then clears completer, which the assertNull below
        // checks.
        d.complete(null)
        assertTrue(future.isDone)
        assertNull(future.get())
        assertNull(d.completer)
        val lost = deferred("panier")
        // Finalizing while the future is still pending fails it with a message ending in the tag,
        // and also marks the listener done.
        lost.finalize()
        val e = assertThrows(ExecutionException::class.java) { lost.completer.get() }
        assertTrue(e.cause!!.message!!.endsWith("The tag was: panier"))
        assertTrue(lost.listener.isDone)
    }

    @Test
    fun deferredResultFirstValueWinsAndFinalizeAfterCompleteLeavesListener() {
        val a = deferred(1)
        // b shares a's future, so the two complete calls race for one completion.
        val b = deferred(2).apply { completer = a.completer }
        val shared = a.completer
        a.complete("first")
        // The losing complete neither overwrites "first" nor clears b's completer reference.
        b.complete("second")
        assertEquals("first", shared.get())
        assertNotNull(b.completer)
        // Finalize on an already completed future keeps its value and leaves the listener
        // untouched.
        b.finalize()
        assertEquals("first", shared.get())
        assertFalse(b.listener.isDone)
        val cancelled = deferred(3)
        // A cancelled future stays cancelled through finalize, but unlike b's case the listener is
        // still marked done.
        cancelled.completer.cancel(true)
        cancelled.finalize()
        assertTrue(cancelled.completer.isCancelled)
        assertTrue(cancelled.listener.isDone)
    }

    @Test
    fun createWithValueAndResumeWithResult() {
        // createWithValue yields an already completed result, so any later complete returns false.
        assertFalse(ReactScreenHelper.createWithValue("v").complete("w"))
        val call = CancellableCall(1, Rec())
        call.resume("ok")
        val plain = Rec()
        // With false, the stored outcome goes straight to the continuation.
        ReactScreenHelper.resumeWithResult(call, plain, false)
        assertEquals(listOf<Any?>("ok"), plain.got)
        val tl = ThreadLocal<String>().apply { set("out") }
        val inner = Rec(tl.asContextElement("in"), tl)
        // This dispatcher drops every runnable, so the value reaching inner shows that passing
        // true resumes in place rather than through dispatch.
        val queued = object : CoroutineDispatcher() { override fun dispatch(c: kotlin.coroutines.CoroutineContext, b: Runnable) = Unit }
        ReactScreenHelper.resumeWithResult(call, DispatchedContinuation(queued, inner), true)
        assertEquals(listOf<Any?>("ok", "in"), inner.got)
        // After the resume the thread local is back to its outer value.
        assertEquals("out", tl.get())
    }

    @Test
    fun resumeWithResultPassesAFailureAndRestoresTheContextOnAThrow() {
        val call = CancellableCall(1, Rec())
        call.resumeWithException(IOException("net"))
        val plain = Rec()
        ReactScreenHelper.resumeWithResult(call, plain, false)
        assertEquals("net", ResultKt.exceptionOf(plain.got[0])!!.message)
        val tl = ThreadLocal<String>().apply { set("out") }
        val throwing = object : Continuation {
            override val context: ExecutionContext get() = ExecutionContext.of(tl.asContextElement("in"))
            // Throws with the thread-local value seen during the resume, so the message shows
            // which context was active.
            override fun resumeWith(result: Result<Any?>) = throw IllegalStateException(tl.get())
        }
        val e = assertThrows(IllegalStateException::class.java) {
            ReactScreenHelper.resumeWithResult(call, DispatchedContinuation(Dispatchers.Unconfined, throwing), true)
        }
        assertEquals("in", e.message)
        // "out" here shows the context is restored even when the resume throws.
        assertEquals("out", tl.get())
    }

    @Test
    fun mutexLockedBlockHoldsTheLockAndReleasesItOnAThrow() = runBlocking {
        val holder = LockHolder()
        var seen: String? = null
        // The block runs on the receiver "s" while the lock is held, so seen becomes "s" + "true".
        MutexLockedBlock<String>(holder) { seen = this + holder.lock.isLocked }.invoke("s")
        assertEquals("strue", seen)
        assertFalse(holder.lock.isLocked)
        // The exception leaves invoke and the lock is still released.
        assertThrows(IOException::class.java) { runBlocking { MutexLockedBlock<String>(holder) { throw IOException() }.invoke("s") } }
        assertFalse(holder.lock.isLocked)
    }

    @Test
    fun suspendingContinuationReopensWithTheFetchedBytes() = runBlocking {
        val frames = ArrayList<Any?>()
        val source = object : InputStreamSource() {
            override fun fetch(location: String, cont: Continuation): Any? {
                frames.add(cont)
                // yield forces a real suspension, so openInputStream has to complete through the
                // recorded frame.
                return SuspendBridge.call(cont) { yield(); if (location == "bad") throw IOException("gone"); location.toByteArray() }
            }
        }
        suspend fun open(at: String) = suspendCoroutineUninterceptedOrReturn<Any?> { InputStreamSource.openInputStream(source, at, Continuation.of(it)) }
        assertEquals("liste", String((open("liste") as InputStream).readBytes()))
        val frame = frames[0] as SuspendingContinuation
        assertSame(source, frame.owner)
        // The frame records its owner and sits at label 1 after its one suspension point.
        assertEquals(1, frame.label)
        val e = assertThrows(ContinuationException::class.java) { runBlocking { open("bad") } }
        // A fetch failure is wrapped with the message "Cannot open " + location and the original
        // error as cause.
        assertEquals("Cannot open bad", e.message)
        assertEquals("gone", e.cause!!.message)
    }

    @Test
    fun stepKindsSuspendUntilTheirCalleeResumes() = runBlocking {
        val host = ListenerHost()
        val waiter = ResultWaiter()
        val signal = UnitSignal()
        var ran = 0
        val task = SuspendTask { yield(); ++ran }
        val work = PendingWork { yield(); ++ran }
        // Both kind 27 steps share one PendingWork and both return 2: the task raises ran to 1,
        // and the work body runs once to make it 2, its result then shared.
        val steps = listOf(step(0, host), step(4, waiter), step(5, task), step(16, signal), step(27, work), step(27, work))
        yield()
        assertTrue(steps.none { it.isCompleted })
        // Only the kind 0 step registers a listener on its host.
        assertEquals(1, host.listeners.size)
        host.signal()
        waiter.complete("x")
        // Receiving from signal.channel here is what lets the kind 16 step finish.
        signal.channel.receive()
        assertEquals(listOf(Unit, Unit, Unit, Unit, 2, 2), steps.awaitAll())
        // Once the host signals, the listener is removed again.
        assertEquals(0, host.listeners.size)
    }

    @Test
    fun stepKindsPassFailuresAndCancellationLeavesNoListener() = runBlocking<Unit> { supervisorScope {
        val host = ListenerHost()
        val wait = step(0, host)
        yield()
        wait.cancel()
        yield()
        // Cancelling a waiting kind 0 step also removes its listener.
        assertEquals(0, host.listeners.size)
        val waiter = ResultWaiter()
        val failed = step(4, waiter)
        waiter.fail(IOException("w"))
        assertEquals("w", runCatching { failed.await() }.exceptionOrNull()!!.message)
        var tries = 0
        val work = PendingWork { yield(); if (++tries == 1) throw IOException("once"); tries }
        assertEquals("once", runCatching { step(27, work).await() }.exceptionOrNull()!!.message)
        // The first run failed, so this call runs the body again and tries becomes 2, while the
        // next call gets the stored 2 without running the body.
        assertEquals(2, step(27, work).await())
        assertEquals(2, step(27, work).await())
    } }

    @Test
    fun serialQueueRunsTasksInOrderAndLogsFailures() = runBlocking {
        val queue = kh3()
        val ran = ArrayList<String>()
        // The kind 12 step loops over the queue until cancelled.
        val loop = step(12, queue)
        val tasks: List<suspend () -> Any?> = listOf(
            { yield(); ran.add("a") },
            { throw IOException("now") },
            { yield(); throw IOException("later") },
            { ran.add("b") },
        )
        tasks.forEach { queue.b.send(it) }
        while (ran.size < 2) yield()
        assertEquals(listOf("a", "b"), ran)
        // Failures are logged in a, whether thrown at once or after a suspension, and do not stop
        // later tasks.
        assertEquals(listOf("now", "later"), queue.a.entries.map { it.second!!.message })
        assertFalse(loop.isCompleted)
        loop.cancelAndJoin()
    }
}
