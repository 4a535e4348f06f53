// Stand-in for Expo FileSystem's directory watcher: records file events per path and sends "change" events in batches.
package expo.modules.filesystem

import android.net.Uri
import android.os.FileObserver
import java.io.File
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AggregatedChange
import unnamed.Durations
import unnamed.RenameEntry
import unnamed.WatchEvent
import unnamed.WatchEventKind

/** What happened to a path, as JavaScript receives it. */
enum class WatchEventType(val value: String) {
    CREATED("created"),
    MODIFIED("modified"),
    DELETED("deleted"),
    RENAMED("renamed"),
}

/** One "change" event: the type, the path (a file: URI) and, for a rename, the new path. */
data class WatchEventPayload(
    val type: WatchEventType,
    val path: String?,
    val isDirectory: Boolean,
    val flags: Int,
    val newPath: String?,
    val newIsDirectory: Boolean?,
)

/**
 * Watches [root]. Each file event ([onEvent], fed by a FileObserver when [start]ed) is kept under
 * its path in [k], a moved-from path also in [l]; the first event of a batch launches [flush] with
 * this watcher in [scope] (held in [j]), which waits [f] and then reports the batch through [e]. Sent events are
 * kept in [sent] and handed to [listener].
 */
class FileSystemWatcher(
    val root: File,
    private val scope: CoroutineScope,
    interval: Duration = 100.milliseconds,
    private val flush: suspend CoroutineScope.(FileSystemWatcher) -> Unit,
) {
    /** The batch interval as a raw duration (Durations form). */
    @JvmField
    val f: Long = Durations.toRaw(interval)

    /** Lock over [k], [l] and [j]. */
    @JvmField
    val h = Any()

    /** Events of the current batch by relative path, in arrival order. */
    @JvmField
    val k = LinkedHashMap<String, MutableList<WatchEvent>>()

    /** Moved-from ends of the current batch, in arrival order. */
    @JvmField
    val l = ArrayList<RenameEntry>()

    /** The flush scheduled for the current batch, null when none is. */
    @JvmField
    var j: Job? = null

    val sent = ArrayList<Pair<String, List<Any?>>>()
    var listener: ((String, List<Any?>) -> Unit)? = null

    private var observer: FileObserver? = null

    /** Records one event on [path] (relative to [root]); [mask] is a FileObserver mask. */
    fun onEvent(mask: Int, path: String?) {
        if (path == null) {
            return
        }
        val isDirectory = mask and IS_DIRECTORY != 0
        val kinds = WatchEventKind.values().filter { mask and it.mask != 0 }
        if (kinds.isEmpty()) {
            return
        }
        synchronized(h) {
            val events = k.getOrPut(path) { ArrayList() }
            for (kind in kinds) {
                events.add(WatchEvent(kind, isDirectory))
                if (kind == WatchEventKind.MOVED_FROM) {
                    l.add(RenameEntry(path, isDirectory))
                }
            }
            if (j == null) {
                j = scope.launch { flush(this@FileSystemWatcher) }
            }
        }
    }

    /** Starts watching the directory on disk. */
    fun start() {
        val watched = WatchEventKind.values().fold(0) { acc, kind -> acc or kind.mask }
        observer = object : FileObserver(root, watched) {
            override fun onEvent(event: Int, path: String?) = this@FileSystemWatcher.onEvent(event, path)
        }.also { it.startWatching() }
    }

    fun stop() {
        observer?.stopWatching()
        observer = null
    }

    /** The file: URI of [path] relative to the root; the root's own for null. */
    fun m(path: String?): String = Uri.fromFile(if (path == null) root else File(root, path)).toString()

    /** Sends event [name] with [args] to JavaScript. */
    fun e(name: String, vararg args: Any?) {
        val entry = name to args.toList()
        synchronized(sent) { sent.add(entry) }
        listener?.invoke(entry.first, entry.second)
    }

    companion object {
        private const val IS_DIRECTORY = 0x40000000

        /** The combined flags of every change of the batch on [path]. */
        @JvmStatic
        fun q(path: String?, changes: List<AggregatedChange>): Int =
            changes.fold(0) { acc, change -> if (change.path == path) acc or change.flags else acc }
    }
}
