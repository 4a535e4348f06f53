// Stand-in for the ads SDK types named in package unnamed that SuspendStepContinuation uses: the
// failure reporter and its coded failure, and the data store handle whose data flow holds the value.
package unnamed

import java.util.Collections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** A failure with its numeric code and message. */
class CodedFailure(@JvmField val code: Int, @JvmField val message: String) {
    override fun toString() = "CodedFailure($code, $message)"
}

/** Takes failures: report(failure, cont) keeps it in reported, then runs the listener. */
class FailureReporter(private val listener: suspend (CodedFailure) -> Unit = {}) {
    @JvmField
    val reported: MutableList<CodedFailure> = Collections.synchronizedList(ArrayList())

    fun report(failure: CodedFailure, cont: Any?): Any? = SuspendBridge.call(cont) {
        reported.add(failure)
        listener(failure)
    }
}

/** A data store holding one value: data gives the current value, then each update. */
class StoreHandle(initial: Any?) {
    private val state = MutableStateFlow(initial)

    val data: Flow<Any?> get() = state

    fun update(value: Any?) {
        state.value = value
    }
}
