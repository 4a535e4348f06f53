// Stand-in for Expo Fetch's request side: a request over a local file: URL (no network), its response, body and states.
package unnamed

import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI

/** The states of a native fetch response, as Expo's fetch reports them. */
enum class FetchResponseState {
    INITIALIZED,
    STARTED,
    RESPONSE_RECEIVED,
    BODY_COMPLETED,
    BODY_STREAMING_STARTED,
    BODY_STREAMING_CANCELLED,
    ERROR_RECEIVED,
}

/** A response body: a stream read once. */
class FetchBody(private val stream: InputStream) : Closeable {
    fun source(): InputStream = stream
    override fun close() = stream.close()

    companion object {
        @JvmStatic
        fun of(bytes: ByteArray) = FetchBody(ByteArrayInputStream(bytes))
    }
}

/** A received response: status, headers and an optional body. */
class FetchResponse(val status: Int, val headers: Map<String, String>, private val content: FetchBody?) {
    fun body(): FetchBody? = content
}

/**
 * One fetch request. [execute] reads a file: URL into [response] (other schemes fail: no network);
 * [release] closes the body and drops the response, once.
 */
class FetchRequestHandle(val url: String) {
    @Volatile
    var response: FetchResponse? = null

    @Volatile
    var released = false
        private set

    fun execute(): FetchResponse {
        val uri = URI(url)
        if (uri.scheme != "file") {
            throw IOException("Only file: URLs can be fetched here, not ${uri.scheme}: $url")
        }
        val file = File(uri)
        val response = if (file.isFile) {
            FetchResponse(200, mapOf("Content-Length" to file.length().toString()), FetchBody(FileInputStream(file)))
        } else {
            FetchResponse(404, emptyMap(), FetchBody.of(ByteArray(0)))
        }
        this.response = response
        return response
    }

    fun release() {
        if (released) {
            return
        }
        released = true
        try {
            response?.body()?.close()
        } catch (_: IOException) {
        }
        response = null
    }
}
