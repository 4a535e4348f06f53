// Stand-in for Expo's Coroutine function body: a suspending body for an AsyncFunction, with its argument checked.
package expo.modules.kotlin.functions

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.AsyncFunctionBuilder

/**
 * Gives a one-argument function its suspending body. The host calls it with the arguments from
 * JavaScript; a wrong count or an argument of another type fails with a CodedException.
 */
inline infix fun <R, reified P0> AsyncFunctionBuilder.Coroutine(crossinline block: suspend (P0) -> R) {
    val functionName = name
    body = { args ->
        if (args.size != 1) {
            throw CodedException("ERR_INVALID_ARGS_NUMBER", "$functionName takes 1 argument, got ${args.size}", null)
        }
        val arg = args[0]
        if (arg !is P0) {
            throw CodedException("ERR_ARGUMENT_CAST", "Argument 0 of $functionName cannot be ${arg?.javaClass?.name}", null)
        }
        block(arg)
    }
}
