// Stand-in for Expo Asset's downloader: opens a local file: URI (no network) and the failure it reports.
package unnamed

import android.content.Context
import expo.modules.kotlin.exception.CodedException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI

/** Downloads assets into local files; here only file: URIs can be read. */
class AssetDownloader(val context: Context?) {

    /** Opens [uri] for reading; a scheme other than file: fails (this stand-in has no network). */
    fun open(uri: URI): InputStream {
        if (uri.scheme != "file") {
            throw IOException("Only file: URIs can be read here, not ${uri.scheme}: $uri")
        }
        return FileInputStream(File(uri))
    }

    companion object {
        /** The stream of [uri], read at once (never suspends); [continuation] is the caller's. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun openStream(downloader: AssetDownloader, uri: URI, continuation: Any?): Any? = downloader.open(uri)
    }
}

/** An asset that could not be downloaded; the message carries the URL. */
class DownloadFailedException(message: String, cause: Throwable?) :
    CodedException("ERR_ASSET_DOWNLOAD", message, cause)
