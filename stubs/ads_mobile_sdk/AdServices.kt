// Stand-in for the ads SDK's event logging, ping scheduling and storage, asset preload, state store, overlay, request and startup loaders: each records or stores what it is given.
package ads_mobile_sdk

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import kotlinx.coroutines.Job
import unnamed.MutexRef
import unnamed.OperationResult
import unnamed.AdRequestInfo
import unnamed.SuspendBridge

class EventLogger {
    class Event(@JvmField val level: Int, @JvmField val params: Bundle?, @JvmField val name: String?)

    @JvmField val events = java.util.Collections.synchronizedList(ArrayList<Event>())

    companion object {
        @JvmStatic
        fun logEvent(logger: EventLogger, level: Int, params: Bundle?, name: String?): Any? {
            logger.events.add(Event(level, params, name))
            return Unit
        }
    }
}

class DebugEventSource(@JvmField val eventLogger: EventLogger)

class PingScheduler {
    class Scheduled(@JvmField val payload: AdEventPayload, @JvmField val config: AdConfiguration, @JvmField val delayMs: Long)

    @JvmField val scheduled = java.util.Collections.synchronizedList(ArrayList<Scheduled>())

    fun schedule(payload: AdEventPayload, config: AdConfiguration, delayMs: Long, cont: Any?): Any? =
        SuspendBridge.call(cont) { scheduled.add(Scheduled(payload, config, delayMs)); Unit }
}

class AdImpressionTracker(@JvmField val pingScheduler: PingScheduler)

class AssetSpec(@JvmField val url: String, @JvmField val mimeType: String)

class AssetPreloader {
    class Entry(@JvmField val spec: AssetSpec, @JvmField val timestamp: Long?)

    @JvmField val preloaded = java.util.concurrent.ConcurrentHashMap<String, Entry>()

    companion object {
        @JvmStatic
        fun preload(preloader: AssetPreloader, key: String, spec: AssetSpec, timestamp: Long?, cont: Any?): Any? =
            SuspendBridge.call(cont) { preloader.preloaded[key] = Entry(spec, timestamp); Unit }
    }
}

/** The ad's state; update replaces the fields whose bit in the mask is clear. */
class AdStateStore {
    @JvmField val mutex = MutexRef()
    @JvmField val fields = arrayOfNulls<Any?>(8)
    @JvmField var updates = 0

    companion object {
        @JvmStatic
        fun update(
            store: AdStateStore, a: Any?, b: Any?, c: Int, d: Long, e: Any?, f: Any?, g: Any?, h: Any?, cont: Any?, mask: Int,
        ): Any? = SuspendBridge.call(cont) {
            check(store.mutex.isLocked) { "AdStateStore updated without its mutex" }
            val values = arrayOf(a, b, c, d, e, f, g, h)
            for (i in values.indices) if (mask and (1 shl i) == 0) store.fields[i] = values[i]
            store.updates++
            Unit
        }
    }
}

class ResizeErrorSender

class DefaultPositionSender

class TrackingDispatcher {
    @JvmField val dispatched = java.util.Collections.synchronizedList(ArrayList<Pair<String, List<Any?>>>())

    companion object {
        @JvmStatic
        fun dispatch(d: TrackingDispatcher, name: String, urls: ArrayList<*>, cont: Any?): Any? =
            SuspendBridge.call(cont) { d.dispatched.add(name to ArrayList<Any?>(urls)); Unit }
    }
}

class AdOverlay(@JvmField val flags: FlagValues) {
    @JvmField val closeMutex = MutexRef()
    @Volatile @JvmField var closed = false
    @JvmField var closeCount = 0

    fun closePage(cont: Any?): Any? = SuspendBridge.call(cont) {
        closed = true
        closeCount++
        Unit
    }
}

/** Runs one ad request: [loader] produces the result. */
class AdRequestRunner(
    @JvmField val traceFactory: TraceFactory,
    @JvmField val request: Any,
    @JvmField val traceContext: TraceContext,
    @JvmField val adFormat: Any?,
    @JvmField val requestInfo: AdRequestInfo?,
    private val loader: suspend () -> OperationResult,
) {
    fun load(cont: Any?): Any? = SuspendBridge.call(cont) { loader() }
}

/** Loads the startup web view with [loader]; [startupSignal] completes when startup is over. */
class StartupWebViewLoader(@JvmField val traceFactory: TraceFactory, private val loader: suspend () -> Unit) {
    @JvmField val startupSignal = Job()
    @JvmField var loads = 0

    companion object {
        @JvmStatic
        fun loadWebView(l: StartupWebViewLoader, cont: Any?): Any? = SuspendBridge.call(cont) {
            l.loads++
            l.loader()
        }
    }
}

class OfflinePing(@JvmField val timestamp: Long, @JvmField val gwsQueryId: String, @JvmField val url: String)

/** Sends the pending pings (event_state 1) of the store: here each is recorded in [sent] and its row marked 2. */
class PingUploader(private val store: OfflinePingStore) {
    @JvmField val sent = java.util.Collections.synchronizedList(ArrayList<String>())

    companion object {
        @JvmStatic
        fun uploadPending(u: PingUploader, cont: Any?): Any? = SuspendBridge.call(cont) {
            val db = u.store.database
            db.rawQuery("SELECT rowid, url FROM offline_buffered_pings WHERE event_state = ?", arrayOf("1")).use { c ->
                while (c.moveToNext()) {
                    u.sent.add(c.getString(1))
                    val v = ContentValues()
                    v.put("event_state", 2)
                    db.update("offline_buffered_pings", v, "rowid = ?", arrayOf(c.getLong(0).toString()))
                }
            }
            Unit
        }
    }
}

/** Owns the offline ping database and its table offline_buffered_pings. */
class OfflinePingStore(context: Context, name: String? = "offline_pings.db") : SQLiteOpenHelper(context, name, null, 1) {
    @JvmField val uploader = PingUploader(this)

    val database: SQLiteDatabase get() = writableDatabase

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE offline_buffered_pings (timestamp INTEGER, gws_query_id TEXT, url TEXT, event_state INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
