// Base of the project's hand-written suspend lambdas: a kotlin continuation whose resumeWith runs
// invokeSuspend and passes the outcome up the chain of completions, as kotlin's own coroutines do.
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted as kIntercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** The completion type of the hand-written suspend lambdas. */
typealias SuspendContinuation = Continuation

typealias SuspendLambdaBase = SuspendLambda

/**
 * A suspend lambda of [arity] arguments (receiver and continuation count). invokeSuspend gets the raw
 * outcome of the last suspension (Unit at the start) and returns the result, or the suspended marker,
 * after which a later resumeWith re-enters it. The final outcome goes to [completion].
 */
abstract class SuspendLambda(
    @JvmField val arity: Int,
    @JvmField val completion: Continuation?,
) : Continuation, CoroutineStackFrame, java.io.Serializable {

    @Transient
    private var interceptedRef: kotlin.coroutines.Continuation<Any?>? = null

    abstract fun invokeSuspend(outcome: Any?): Any?

    /** Builds a fresh instance with [completion] for receiver [value]; lambdas that take one override it. */
    open fun create(value: Any?, completion: Continuation): Continuation =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    override val context: ExecutionContext
        get() = completion?.context ?: ExecutionContext.of(EmptyCoroutineContext)

    /** This continuation wrapped by the context's interceptor (its dispatcher), made once. */
    fun intercepted(): kotlin.coroutines.Continuation<Any?> =
        interceptedRef ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
            .also { interceptedRef = it }

    private fun releaseIntercepted() {
        val intercepted = interceptedRef
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]?.releaseInterceptedContinuation(intercepted)
        }
        interceptedRef = null
    }

    final override fun resumeWith(result: Result<Any?>) {
        var current: SuspendLambda = this
        var param: Any? = result.fold({ it }, { ResultKt.createFailure(it) })
        while (true) {
            val next = current.completion ?: throw IllegalStateException("Trying to resume a lambda without completion")
            val outcome: Any? = try {
                val returned = current.invokeSuspend(param)
                if (returned === CoroutineSingletons.COROUTINE_SUSPENDED) return
                returned
            } catch (e: Throwable) {
                ResultKt.createFailure(e)
            }
            current.releaseIntercepted()
            if (next is SuspendLambda) {
                current = next
                param = outcome
            } else {
                val failure = ResultKt.exceptionOf(outcome)
                next.resumeWith(if (failure != null) Result.failure(failure) else Result.success(outcome))
                return
            }
        }
    }

    /**
     * Runs this lambda with [receiver] from a kotlin coroutine: invoke(receiver, completion) gets a
     * project continuation that resumes the caller, so a suspension really suspends the caller.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun runWith(receiver: Any?): Any? = suspendCoroutineUninterceptedOrReturn { k ->
        (this as Function2<Any?, Any?, Any?>).invoke(receiver, Continuation.of(k))
    }

    override val callerFrame: CoroutineStackFrame?
        get() = completion as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun toString(): String = "Continuation at ${javaClass.name}"
}

/** The suspended marker and the coroutine states, handed on to kotlin's own marker. */
object CoroutineSingletons {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

typealias CoroutineState = CoroutineSingletons

typealias ResultUtils = ResultKt

typealias StateChecks = Checks

/** Interception of a continuation by the dispatcher of its context. */
object Intrinsics {
    @JvmStatic
    fun intercepted(cont: kotlin.coroutines.Continuation<Any?>): kotlin.coroutines.Continuation<Any?> =
        when (cont) {
            is SuspendLambda -> cont.intercepted()
            is ContinuationImpl -> cont.intercepted()
            else -> cont.kIntercepted()
        }
}

typealias ContinuationIntercepts = Intrinsics

typealias CancellableContinuationRef = CancellableCall
