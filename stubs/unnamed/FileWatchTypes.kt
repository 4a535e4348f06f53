// Stand-in for Expo FileSystem's watcher records: one event, a path's aggregated change and the end of a move.
package unnamed

/** The event kinds the watcher keeps, with their FileObserver bits. */
enum class WatchEventKind(@JvmField val mask: Int) {
    MODIFIED(2),
    MOVED_FROM(64),
    MOVED_TO(128),
    CREATED(256),
    DELETED(512),
}

/** One recorded event on a path. */
data class WatchEvent(@JvmField val kind: WatchEventKind, @JvmField val isDirectory: Boolean)

/** Every event of a batch on one path: the OR of their masks, and whether any was on a directory. */
data class AggregatedChange(@JvmField val path: String?, @JvmField val flags: Int, @JvmField val isDirectory: Boolean)

/** One end of a move. */
data class RenameEntry(@JvmField val path: String, @JvmField val isDirectory: Boolean)
