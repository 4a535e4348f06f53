/*
 * Runs one of thirty short suspending routines, chosen by the integer kind, against the payload
 * object given at construction. Each routine is a resumable state machine. State 0 is the first
 * entry: it casts payload, sets the next resume point and calls a suspending function. If that
 * call returns the suspended marker, the marker is returned, and the same object is later
 * re-entered through invokeSuspend with the result, landing in the branch for that resume point.
 * invoke and create build a fresh instance for each call, with the same kind and payload and a new
 * completion, so the template object stays at state 0. The longest routines are the file-watch
 * batch flush (kind 1), the serial task loop (kind 12) and the stored settings load (kind 25).
 */
package unnamed

import ads_mobile_sdk.`as`
import ads_mobile_sdk.dw2
import ads_mobile_sdk.g11
import ads_mobile_sdk.g80
import ads_mobile_sdk.gg3
import ads_mobile_sdk.gr2
import ads_mobile_sdk.gt2
import ads_mobile_sdk.i11
import ads_mobile_sdk.ic0
import ads_mobile_sdk.kh3
import ads_mobile_sdk.kl2
import ads_mobile_sdk.m11
import ads_mobile_sdk.og3
import ads_mobile_sdk.pl1
import ads_mobile_sdk.q11
import ads_mobile_sdk.q2
import ads_mobile_sdk.q24
import ads_mobile_sdk.qd0
import ads_mobile_sdk.qd2
import ads_mobile_sdk.ql0
import ads_mobile_sdk.qp2
import ads_mobile_sdk.s21
import ads_mobile_sdk.se1
import ads_mobile_sdk.su1
import ads_mobile_sdk.tf
import ads_mobile_sdk.tg3
import ads_mobile_sdk.tm
import ads_mobile_sdk.uh3
import ads_mobile_sdk.v53
import ads_mobile_sdk.vx3
import ads_mobile_sdk.yg2
import ads_mobile_sdk.zn
import android.os.FileObserver
import expo.modules.filesystem.FileSystemWatcher
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType

/**
 * A two-argument suspend lambda: invoke takes a receiver and a continuation. kind selects the
 * routine in invokeSuspend. payload is cast to whatever type that routine needs, so pairing a kind
 * with the wrong payload type fails with a ClassCastException at the first step.
 */
class SuspendStepContinuation(
    @JvmField val kind: Int,
    completion: Continuation?,
    @JvmField val payload: Any?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Resume label. 0 means not started, and 1 or 2 mark the point after a suspension. Within the
     * kind-12 loop, state is the only thing that tells a resume which step was pending, so it must
     * be set before each suspending call.
     */
    @JvmField
    var state: Int = 0

    /**
     * o is Unit on the first entry and the outcome of the last suspension afterwards. Each branch
     * calls throwOnFailure first, so a failed outcome surfaces here as an exception. The return
     * value is either the suspended marker, meaning the coroutine will be resumed later, or the
     * routine's final result.
     */
    override fun invokeSuspend(o: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 waits until a listener added to the host resumes the call. This routine
                // has no result beyond Unit.
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val host = payload as ListenerHost
                        // state is set before anything can resume the call, so a later resume
                        // enters branch 1 instead of repeating the registration.
                        state = 1
                        // The call wraps this coroutine's intercepted continuation.
                        // initCancellability runs before the listener is added, so no resume or
                        // cancellation can reach the call before it is set up.
                        val call = CancellableCall(1, Intrinsics.intercepted(this))
                        call.initCancellability()
                        // The listener holds the call together with the host, and it is added to
                        // host.listeners. The cancellation hook is then given the same listener
                        // instance, so whatever the hook does applies to exactly the listener that
                        // was registered.
                        val listener = ResumingListener(call, host, host)
                        host.listeners.addListener(listener)
                        call.invokeOnCancellation(CapturedAction(host, 2, listener))
                        // If a listener already resumed the call during registration, getResult
                        // returns that value instead of the marker, and the routine falls through
                        // to finish with Unit without suspending.
                        if (call.getResult() === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        // Reached only when state is neither 0 nor 1. The null return after fail
                        // keeps the branch typed, and the same pattern ends every routine below.
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            1 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kind 1 first waits the watcher's interval f, converted to milliseconds,
                        // so that events recorded meanwhile join this batch. It then drains and
                        // reports them.
                        val delay = TimeSpan.toMillis((payload as FileSystemWatcher).f)
                        state = 1
                        if (Delays.delayMillis(delay, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // After the delay, state 0 and state 1 both continue from here with the same
                // watcher, so the flush code runs exactly once per instance.
                val watcher = payload as FileSystemWatcher
                val pending: LinkedHashMap<Any?, Any?>
                val movedFrom: List<*>
                // The snapshot and the clearing of k, l and j happen under the same lock on
                // watcher.h. Events added after this block go into the next batch. An event can't
                // be both copied here and left behind, and it can't be lost between the copy and
                // the clear.
                synchronized(watcher.h) {
                    val k = watcher.k
                    // Each path's event list is copied with toList before k is cleared, so the
                    // loops below work on stable lists that later writes to the watcher cannot
                    // change.
                    pending = LinkedHashMap(MapUtils.mapCapacity(k.size))
                    for (entry in k.entries) {
                        pending.put(entry.key, CollectionUtils.toList(entry.value as Iterable<*>))
                    }
                    movedFrom = CollectionUtils.toList(watcher.l)
                    watcher.k.clear()
                    watcher.l.clear()
                    watcher.j = null
                }
                // Collapses each path's events into one AggregatedChange. The flags are the OR of
                // every event's kind mask, and isDirectory is true if any event says so. Example:
                // masks 256 and 2 for one path give flags 258. The result keeps the insertion
                // order of the pending map.
                val changes = ArrayList<AggregatedChange>(pending.size)
                for (entry in pending.entries) {
                    val path = entry.key as String
                    val events = entry.value as Iterable<*>
                    var flags = 0
                    for (event in events) {
                        flags = flags or (event as WatchEvent).kind.mask
                    }
                    var isDirectory = false
                    for (event in events) {
                        if ((event as WatchEvent).isDirectory) {
                            isDirectory = true
                            break
                        }
                    }
                    changes.add(AggregatedChange(path, flags, isDirectory))
                }
                // entries flagged 128 are the targets of moves
                val movedTo = ArrayList<RenameEntry>()
                // Collects, in the same order, a RenameEntry for each change whose flags include
                // bit 128. Changes with a null path or without that bit are skipped, so movedTo
                // can be shorter than changes.
                for (change in changes) {
                    var path = change.path
                    val target: RenameEntry?
                    if (path != null) {
                        if (!CommonUtils.hasFlag(change.flags, FileObserver.MOVED_TO)) {
                            path = null
                        }
                        target = if (path != null) RenameEntry(path, change.isDirectory) else null
                    } else {
                        target = null
                    }
                    if (target != null) {
                        movedTo.add(target)
                    }
                }
                // pair moved-from and moved-to entries in order as rename events
                val renamedFrom = LinkedHashSet<String>()
                val renamedTo = LinkedHashSet<String>()
                // Pairing is by position only: the i-th moved-from entry goes with the i-th
                // moved-to entry. Example: three moved-from entries and two moved-to entries give
                // two rename payloads, and the third moved-from entry gets no rename event here.
                val size = Math.min(movedFrom.size, movedTo.size)
                for (i in 0 until size) {
                    val from = movedFrom[i] as RenameEntry
                    val to = movedTo[i]
                    val fromPath = from.path
                    val fromFlags = FileSystemWatcher.q(fromPath, changes)
                    val toPath = to.path
                    // The payload flags are the OR of q's results for the source and target paths,
                    // taken over the whole batch of changes.
                    val flags = fromFlags or FileSystemWatcher.q(toPath, changes)
                    val renamed = WatchEventType.RENAMED
                    val fromUri = watcher.m(fromPath)
                    val fromIsDirectory = from.isDirectory
                    val toUri = watcher.m(toPath)
                    val toIsDirectory = to.isDirectory
                    // Both paths pass through m before going into the payload, and each keeps its
                    // own directory flag.
                    val array = arrayOf<Any?>(WatchEventPayload(renamed, fromUri, fromIsDirectory, flags, toUri, toIsDirectory))
                    // Each pair becomes a single "change" emission carrying one RENAMED payload
                    // with both ends.
                    watcher.e("change", *array)
                    // Both paths are remembered so the per-path loop below skips them. Without
                    // this, each end of a rename would also be reported on its own.
                    renamedFrom.add(fromPath)
                    renamedTo.add(toPath)
                }
                for (change in changes) {
                    val path = change.path
                    // Paths already reported as part of a rename are skipped. An unpaired moved-to
                    // path is not in these sets, so it reaches the mapping below, and its bit 128
                    // yields a plain RENAMED event.
                    if (path != null && (renamedFrom.contains(path) || renamedTo.contains(path))) {
                        continue
                    }
                    val flags = change.flags
                    // Maps flag bits to event types in a fixed order: 256 to CREATED, 2 to
                    // MODIFIED, 512 to DELETED, and 64 or 128 to RENAMED. One path can emit
                    // several events. Example: flags 258 give CREATED, then MODIFIED.
                    val types = ArrayList<WatchEventType>()
                    var eventTypes: List<WatchEventType> = types
                    if (CommonUtils.hasFlag(flags, FileObserver.CREATE)) {
                        types.add(WatchEventType.CREATED)
                    }
                    if (CommonUtils.hasFlag(flags, FileObserver.MODIFY)) {
                        types.add(WatchEventType.MODIFIED)
                    }
                    if (CommonUtils.hasFlag(flags, FileObserver.DELETE)) {
                        types.add(WatchEventType.DELETED)
                    }
                    if (CommonUtils.hasFlag(flags, FileObserver.MOVED_FROM) || CommonUtils.hasFlag(flags, FileObserver.MOVED_TO)) {
                        types.add(WatchEventType.RENAMED)
                    }
                    // If no known bit is set, for instance flags 0 or only other bits, the path is
                    // still reported, as a single MODIFIED event.
                    if (types.isEmpty()) {
                        eventTypes = CommonUtils.singletonListOf(WatchEventType.MODIFIED)
                    }
                    for (watchEventType in eventTypes) {
                        val uri = watcher.m(path)
                        val isDirectory = change.isDirectory
                        val changeFlags = change.flags
                        // Each payload carries the path's full combined flags, not just the bit
                        // that chose this type. The second-path fields are null because only
                        // rename pairs use them.
                        val array2 = arrayOf<Any?>(WatchEventPayload(watchEventType, uri, isDirectory, changeFlags, null, null))
                        watcher.e("change", *array2)
                    }
                }
                return Unit
            }
            2 -> {
                // Starts as the marker. If getResult returns the marker, that is what goes back to
                // the caller. Otherwise result takes the ready value, so kind 2 returns whatever
                // the connection callback delivered, either now or through state 1.
                var result: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        result = o
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val client = payload as BillingClient
                        state = 1
                        val call = CancellableCall(1, Intrinsics.intercepted(this))
                        call.initCancellability()
                        // The callback receives the call and is what resumes it once connect
                        // reports back. Whatever value it resumes with becomes this routine's
                        // result.
                        client.connect(ContinuationCallback(call, 3))
                        val value = call.getResult()
                        if (value !== result) {
                            result = value
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                }
                return result
            }
            3 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val reporter = payload as FailureReporter
                        // Kind 3 builds a fixed failure with code 3 and hands it to the reporter.
                        // The routine ends with Unit after the report completes, possibly after a
                        // suspension.
                        val failure = CodedFailure(3, "Activity failed to start, platform generated window has no DecorView.")
                        state = 1
                        if (reporter.report(failure, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4, 5, 6, 7 -> {
                // Kinds 4 to 7 share one state machine. Each makes a single suspending call chosen
                // by the inner when and discards its result, so all four finish with Unit.
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // The inner when has no else branch. That is harmless only because the
                        // outer branch admits kinds 4 to 7 alone.
                        when (kind) {
                            4 -> {
                                val waiter = payload as ResultWaiter
                                state = 1
                                if (waiter.await(this) === suspended) {
                                    return suspended
                                }
                            }
                            5 -> {
                                val task = payload as SuspendTask
                                state = 1
                                if (task.invoke(this) === suspended) {
                                    return suspended
                                }
                            }
                            6 -> {
                                val v = payload as dw2
                                state = 1
                                if (dw2.a(v, this) === suspended) {
                                    return suspended
                                }
                            }
                            7 -> {
                                val v = payload as ic0
                                state = 1
                                if (v.a(this) === suspended) {
                                    return suspended
                                }
                            }
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            8 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val a = (payload as gt2).a
                        state = 1
                        // Kind 8 makes one call on the payload's a, passing the enum constant for
                        // the resume-for-ad-close name, and ends with Unit.
                        if (a.a(s21.CUI_NAME_CENTRALIZED_MANAGER_RESUME_FOR_AD_CLOSE, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            9 -> {
                // Kind 9 runs two steps in order: wait a configured duration, then call gr2.a.
                // Resuming at state 1 falls through to the second step, and resuming at state 2
                // finishes.
                val v = payload as gr2
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    2 -> {
                        ResultKt.throwOnFailure(o)
                        return Unit
                    }
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val c = v.c
                        // The default wait is 180 seconds. c.a is given the key, the default
                        // wrapped as TimeSpan and an accessor, and its result is read back as a
                        // TimeSpan. Only if the lookup returns something other than the default
                        // does the wait change.
                        val defaultDuration = TimeSpans.toTimeSpan(180, TimeSpanUnit.SECONDS)
                        val duration = (c.a("gads:play_prewarm_manager_connection_duration", TimeSpan(defaultDuration), `as`.`a$10`) as TimeSpan).rawValue
                        state = 1
                        if (Delays.delayTimeSpan(duration, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // state advances to 2 before the second call, so a resume after it returns Unit
                // instead of repeating the call.
                state = 2
                if (gr2.a(v, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            10 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kind 10 makes a single suspending call on the payload and ends with
                        // Unit.
                        val v = payload as kl2
                        state = 1
                        if (kl2.a(v, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val result: Any?
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        result = o
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kind 11 takes the store handle from b and waits for the first value of
                        // its data flow. If that call does not suspend, the value is used at once.
                        val data = ((payload as og3).b.get() as StoreHandle).data
                        state = 1
                        result = FlowOps.first(data, this)
                        if (result === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null first value is replaced by gg3.x(), so this routine never returns null
                // from here.
                var value = result as gg3?
                if (value == null) {
                    value = gg3.x()
                }
                return value
            }
            12 -> {
                // Kind 12 never finishes normally. step is local control (0 receive, 1 run, 2
                // log), while state records which suspension a resume answers. State 1 continues
                // with the received task. State 2 means a task finished, and its failure is caught
                // and logged.
                val v = payload as kh3
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                var next: Any? = null
                var failure: Throwable? = null
                var step: Int
                when (state) {
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        step = 0
                    }
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        next = o
                        step = 1
                    }
                    2 -> {
                        // The task's own failure arrives as o and is rethrown inside this try. So
                        // a task that fails after suspending is logged, just like one that throws
                        // at once.
                        try {
                            ResultKt.throwOnFailure(o)
                            step = 0
                        } catch (e: Throwable) {
                            failure = e
                            step = 2
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // runs queued tasks one after another, logging failures and carrying on
                while (true) {
                    when (step) {
                        0 -> {
                            val channel = v.b
                            // state 1 marks a pending receive. If receive returns a value at once,
                            // the loop moves straight to running it.
                            state = 1
                            next = TaskChannel.receive(channel, this)
                            if (next === suspended) {
                                return suspended
                            }
                            step = 1
                        }
                        1 -> {
                            @Suppress("UNCHECKED_CAST")
                            val task = next as (Any?) -> Any?
                            try {
                                // state 2 is set before the task runs, so if the task suspends,
                                // the resume goes to the branch that checks its outcome and then
                                // receives again.
                                state = 2
                                if (task.invoke(this) === suspended) {
                                    return suspended
                                }
                                step = 0
                            } catch (e: Throwable) {
                                failure = e
                                step = 2
                            }
                        }
                        else -> {
                            // Failures are logged with their throwable, and the loop goes back to
                            // receiving. Example: if task A throws and task B is queued next, A is
                            // logged and B still runs.
                            v.a.a("Exception caught executing serial event queue task", failure)
                            step = 0
                        }
                    }
                }
            }
            13 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kinds 13, 14 and 15 each make one suspending call on their payload and
                        // end with Unit once it completes.
                        val v = payload as v53
                        state = 1
                        if (v53.a(v, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            14 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val v = payload as qd0
                        state = 1
                        if (qd0.a(v, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            15 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val v = payload as g11
                        state = 1
                        if (v.a.b(this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            16 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val signal = payload as UnitSignal
                        state = 1
                        // Kind 16 sends Unit through the signal. If send has to wait, the routine
                        // suspends and finishes with Unit when resumed.
                        if (signal.send(this, Unit) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            17 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kind 17 makes one suspending call on the payload and ends with Unit.
                        val v = payload as ql0
                        state = 1
                        if (ql0.a(v, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            18 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val result: Any?
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        result = o
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val lookup = (payload as pl1).f
                        state = 1
                        // Kind 18 fetches an Outcome from qd2.b using the payload's f. The value
                        // is used at once unless the call suspends.
                        result = qd2.b(lookup, this)
                        if (result === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val outcome = result as Outcome
                // An i11 outcome is passed back unchanged. Any other outcome is treated as a q11
                // wrapping a uh3, and an outcome of a third type would fail that cast.
                if (outcome is i11) {
                    return outcome
                }
                val b = ((outcome as q11).b as uh3).b
                // When the inner value's d is null, a fixed missing-JSON result with code 1 is
                // returned. Otherwise a fresh q11 wraps the inner value.
                return if (b.d == null) {
                    m11("Raw JSON for cache is missing", 1)
                } else {
                    q11(b)
                }
            }
            19 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        return Unit
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val v = payload as q24
                        state = 1
                        // Kind 19 hands this continuation to v and returns the marker whatever v
                        // returns. The coroutine stays paused until something resumes it, and then
                        // state 1 ends it with Unit.
                        v.v(this)
                        return suspended
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            20 -> {
                var result: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        result = o
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kind 20 passes false and returns whatever q2.a yields, either directly
                        // or through the state 1 resume. The marker is handled the same way as in
                        // kind 2.
                        val v = payload as q2
                        state = 1
                        val value = v.a(false, this)
                        if (value !== result) {
                            result = value
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                }
                return result
            }
            21 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Kind 21 calls the payload's a with its own l and n and a null third
                        // argument, then ends with Unit.
                        val v = payload as g80
                        val l = v.l
                        val n = v.n
                        state = 1
                        if (v.a(l, n, null, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            22 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val v = payload as tf
                        state = 1
                        // Kind 22 calls tf.a with a null second argument, and kind 23 calls the
                        // nested f.a. Both end with Unit after that single call.
                        if (tf.a(v, null, this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            23 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val a = (payload as yg2).f.a
                        state = 1
                        if (a.a(this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            24 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        return Unit
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val v = payload as qp2
                        state = 1
                        // Kind 24 works like kind 19. It returns the marker unconditionally after
                        // handing over this continuation, so it finishes only when resumed at
                        // state 1.
                        qp2.a(v, this)
                        return suspended
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            25 -> {
                // Kind 25 loads a stored response, checks it, parses its JSON into AppSettings and
                // hands both back to v. Each failed check ends the routine with Unit and no
                // further work.
                val v = payload as zn
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val result: Any?
                when (state) {
                    2 -> {
                        ResultKt.throwOnFailure(o)
                        return Unit
                    }
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        result = o
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val data = (v.b.a.get() as StoreHandle).data
                        state = 1
                        result = FlowOps.first(data, this)
                        if (result === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Checks run in order: a null response, an empty B() string, then C() below 2.
                // Example: a response with C() equal to 1 stops here before any parsing.
                val response = result as tm? ?: return Unit
                val json = response.B()
                if (json.length == 0) {
                    return Unit
                }
                if (response.C() < 2) {
                    return Unit
                }
                val d = v.d
                // This extra check applies only when the flag, which defaults to false, is on.
                // Then a response that v.a rejects stops the load.
                if ((d.a("gads:app_settings_expiry_check_on_init:enabled", false, `as`.`a$19`) as Boolean) && !v.a(response)) {
                    return Unit
                }
                val a = su1.a
                var settings: AppSettings? = null
                try {
                    val parsed = JsonDecoder().fromJson(response.B(), TypeRef<AppSettings>(AppSettings::class.java))
                    // A null parse result makes the non-null assertion throw a
                    // NullPointerException. Because that is an Exception, it is caught below like
                    // any parse error.
                    settings = parsed!! as AppSettings
                } catch (ex: Exception) {
                    val messages = ErrorReports.of(ex).messages
                    val message = ex.message
                    // Parse failures are recorded rather than thrown. The message is added to the
                    // error report, or the exception class name if there is no message, and
                    // settings stays null.
                    messages.add(message ?: ex.javaClass.name)
                }
                // Only a parsed result reaches the final step. state 2 is set first, so a resume
                // after v.a returns Unit at once.
                if (settings != null) {
                    state = 2
                    if (v.a(response, settings, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            26 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val e = (payload as tg3).e
                        state = 1
                        // Kind 26 awaits refresh on the payload's e and ends with Unit.
                        if (e.refresh(this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            27 -> {
                var result: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> {
                        ResultKt.throwOnFailure(o)
                        result = o
                    }
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val work = payload as PendingWork
                        state = 1
                        // Kind 27 returns whatever PendingWork.run produces, either directly or
                        // through the state 1 resume, in the same way as kind 2.
                        val value = PendingWork.run(work, this)
                        if (value !== result) {
                            result = value
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                }
                return result
            }
            28 -> {
                // Kind 28 calls e.a and then d.a, strictly one after the other. If the first step
                // fails, throwOnFailure at state 1 throws before the second step starts.
                val v = payload as vx3
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    2 -> {
                        ResultKt.throwOnFailure(o)
                        return Unit
                    }
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        val e = v.e
                        state = 1
                        if (e.a(this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val d = v.d
                // state 2 is set before the second call, so a resume after it finishes instead of
                // calling d.a again.
                state = 2
                if (d.a(this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (state) {
                    1 -> ResultKt.throwOnFailure(o)
                    0 -> {
                        ResultKt.throwOnFailure(o)
                        // Any kind not matched above, including 29 produced by create, gets the
                        // source's a value, casts it to se1 and awaits t.
                        val source = payload as OutcomeSource
                        state = 1
                        if ((source.a.get() as se1).t(this) === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }

    /**
     * o1 becomes the completion of a new instance, and the first step runs with Unit, so this
     * template object is never advanced itself. o, the receiver, is used only when passed to
     * create, which ignores it.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (this.kind) {
            12 -> {
                // the serial queue loop never completes, so this always reports suspension
                SuspendStepContinuation(12, o1 as Continuation?, this.payload as kh3?).invokeSuspend(Unit)
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            0, 1, 2 -> {
                // Kinds 0 to 2 go through create, which builds the same kind of instance as the
                // other branches.
                return (this.create(o as CoroutineScope?, o1 as Continuation) as SuspendStepContinuation).invokeSuspend(Unit)
            }
            else -> {
                return SuspendStepContinuation(this.kind, o1 as Continuation?, this.payload).invokeSuspend(Unit)
            }
        }
    }

    override fun create(o: Any?, o1: Continuation): Continuation {
        when (this.kind) {
            // Each kind rebuilds an instance with its payload cast to a nullable type. A payload
            // of the wrong type fails here, but a null payload passes and fails later at the
            // non-null cast in invokeSuspend.
            28 -> return SuspendStepContinuation(28, o1, this.payload as vx3?)
            27 -> return SuspendStepContinuation(27, o1, this.payload as PendingWork?)
            26 -> return SuspendStepContinuation(26, o1, this.payload as tg3?)
            25 -> return SuspendStepContinuation(25, o1, this.payload as zn?)
            24 -> return SuspendStepContinuation(24, o1, this.payload as qp2?)
            23 -> return SuspendStepContinuation(23, o1, this.payload as yg2?)
            22 -> return SuspendStepContinuation(22, o1, this.payload as tf?)
            21 -> return SuspendStepContinuation(21, o1, this.payload as g80?)
            20 -> return SuspendStepContinuation(20, o1, this.payload as q2?)
            19 -> return SuspendStepContinuation(19, o1, this.payload as q24?)
            18 -> return SuspendStepContinuation(18, o1, this.payload as pl1?)
            17 -> return SuspendStepContinuation(17, o1, this.payload as ql0?)
            16 -> return SuspendStepContinuation(16, o1, this.payload as UnitSignal?)
            15 -> return SuspendStepContinuation(15, o1, this.payload as g11?)
            14 -> return SuspendStepContinuation(14, o1, this.payload as qd0?)
            13 -> return SuspendStepContinuation(13, o1, this.payload as v53?)
            12 -> return SuspendStepContinuation(12, o1, this.payload as kh3?)
            11 -> return SuspendStepContinuation(11, o1, this.payload as og3?)
            10 -> return SuspendStepContinuation(10, o1, this.payload as kl2?)
            9 -> return SuspendStepContinuation(9, o1, this.payload as gr2?)
            8 -> return SuspendStepContinuation(8, o1, this.payload as gt2?)
            7 -> return SuspendStepContinuation(7, o1, this.payload as ic0?)
            6 -> return SuspendStepContinuation(6, o1, this.payload as dw2?)
            5 -> return SuspendStepContinuation(5, o1, this.payload as SuspendTask?)
            4 -> return SuspendStepContinuation(4, o1, this.payload as ResultWaiter?)
            3 -> return SuspendStepContinuation(3, o1, this.payload as FailureReporter?)
            2 -> return SuspendStepContinuation(2, o1, this.payload as BillingClient?)
            1 -> return SuspendStepContinuation(1, o1, this.payload as FileSystemWatcher?)
            0 -> return SuspendStepContinuation(0, o1, this.payload as ListenerHost?)
            else -> return SuspendStepContinuation(29, o1, this.payload as OutcomeSource?)
        }
    }
}
