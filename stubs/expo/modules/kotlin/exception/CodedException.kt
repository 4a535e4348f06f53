// Stand-in for Expo's CodedException: a failure that reaches JavaScript as a code and a message.
package expo.modules.kotlin.exception

/** A failure with a code; the host hands the code and the message to JavaScript. */
open class CodedException(
    val code: String,
    message: String?,
    cause: Throwable?,
) : Exception(message, cause)
