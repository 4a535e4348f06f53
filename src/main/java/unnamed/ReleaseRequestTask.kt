/*
 * A suspend lambda that releases something once it runs; kind 0 releases a fetch request (its
 * body is closed and its response dropped). It never suspends.
 */
package unnamed

class ReleaseRequestTask(
    @JvmField val kind: Int,
    completion: Continuation?,
    @JvmField val target: Any?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    var state = 0

    override fun invokeSuspend(outcome: Any?): Any? {
        if (state != 0) {
            StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultKt.throwOnFailure(outcome)
        when (kind) {
            0 -> (target as FetchRequestHandle).release()
            else -> Errors.illegalState("Unknown release kind $kind")
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation): Continuation =
        ReleaseRequestTask(kind, completion, target)

    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation) as ReleaseRequestTask).invokeSuspend(Unit)
}
