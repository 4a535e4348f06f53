// Stand-in for Expo Fetch's native response: keeps the state, buffers or streams the body and records the events sent to JavaScript.
package expo.modules.fetch

import unnamed.FetchBody
import unnamed.FetchResponseState

/** The body bytes received while nobody streams them. */
class ResponseSink {
    @JvmField
    val a: MutableList<ByteArray> = ArrayList()

    fun bytes(): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        synchronized(a) { a.forEach { out.write(it) } }
        return out.toByteArray()
    }
}

/**
 * The response JavaScript holds. [m] is the state and [t] sets it; a chunk of the body goes to the
 * sink [d] until [startStreaming], then out as "didReceiveResponseData"; [e] sends an event, kept
 * in [events] and handed to [listener].
 */
class NativeResponse {
    @JvmField
    val d = ResponseSink()

    @Volatile
    private var state = FetchResponseState.INITIALIZED

    val events = ArrayList<Pair<String, List<Any?>>>()
    var listener: ((String, List<Any?>) -> Unit)? = null

    fun m(): FetchResponseState = state

    fun t(newState: FetchResponseState) {
        state = newState
    }

    fun e(name: String, vararg args: Any?) {
        val entry = name to args.toList()
        synchronized(events) { events.add(entry) }
        listener?.invoke(entry.first, entry.second)
    }

    /** Called when the response headers arrive. */
    fun onResponseReceived(status: Int) {
        t(FetchResponseState.RESPONSE_RECEIVED)
        e("didReceiveResponse", status)
    }

    /** JavaScript asks for the body as a stream: buffered chunks go out first. */
    fun startStreaming() {
        val buffered = synchronized(d.a) { ArrayList(d.a).also { d.a.clear() } }
        t(FetchResponseState.BODY_STREAMING_STARTED)
        buffered.forEach { e("didReceiveResponseData", it) }
    }

    /** A failure of the request: the state becomes ERROR_RECEIVED and JavaScript is told. */
    fun onError(error: Throwable) {
        t(FetchResponseState.ERROR_RECEIVED)
        e("didFailWithError", error.message ?: error.javaClass.name)
    }

    private fun onChunk(chunk: ByteArray) {
        if (state == FetchResponseState.BODY_STREAMING_STARTED) {
            e("didReceiveResponseData", chunk)
        } else {
            synchronized(d.a) { d.a.add(chunk) }
        }
    }

    companion object {
        /** Reads [body] to its end into [response]; never suspends. [continuation] is the caller's. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun k(response: NativeResponse, body: FetchBody, continuation: Any?): Any? {
            val input = body.source()
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) {
                    break
                }
                if (n > 0) {
                    response.onChunk(buffer.copyOf(n))
                }
            }
            return Unit
        }
    }
}
