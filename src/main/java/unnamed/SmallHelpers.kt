// Small library helpers used by the suspend bodies (lists, streams, closing, text, when checks).
package unnamed

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

typealias FatalError = java.lang.Error

object ListUtils {
    @JvmStatic
    fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)
}

object EmptyItemList {
    @JvmField
    val instance: List<Any?> = emptyList()
}

object CollectionsExt {
    @JvmStatic
    fun firstOrNullOf(list: List<*>?): Any? = if (list.isNullOrEmpty()) null else list[0]
}

object Closeables {
    /** Closes [c]; a failure while closing is added to [cause] when there is one, otherwise thrown. */
    @JvmStatic
    fun closeFinally(c: Closeable?, cause: Throwable?) {
        if (c == null) return
        if (cause == null) {
            c.close()
            return
        }
        try {
            c.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }
}

object StreamUtils {
    /** Copies all of [input] into [output] and returns the number of bytes copied. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)
}

object TextChecks {
    @JvmStatic
    fun isBlank(s: CharSequence?): Boolean = s == null || s.isBlank()
}

object WhenChecks {
    @JvmStatic
    fun noBranch(): Nothing = throw NoWhenBranchMatchedException()
}

object IntEnums {
    /** Ordinal of a 1-based enum code. */
    @JvmStatic
    fun ordinal(code: Int): Int = code - 1
}

object ExitReasons {
    /** The process exit history of [packageName], newest first (API 30+). */
    @JvmStatic
    fun historicalFor(am: ActivityManager?, packageName: String): List<ApplicationExitInfo> =
        am?.getHistoricalProcessExitReasons(packageName, 0, 0) ?: emptyList()
}
