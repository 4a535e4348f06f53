// Stand-in for the ads SDK's flag storage and loading: an in-memory store that stores and an applier that applies.
package ads_mobile_sdk

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import unnamed.ExitReasons
import unnamed.JsonObjectNode
import unnamed.SuspendBridge

/** A stored flags record; the default instance is what an empty store holds. */
class StoredFlags(private val json: String, private val sessions: Int, private val ver: Int, private val isDefault: Boolean = false) {
    fun isDefaultInstance() = isDefault
    fun flagsJson() = json
    fun sessionCount() = sessions
    fun version() = ver
    fun withSessions(n: Int) = StoredFlags(json, n, ver, isDefault)

    companion object {
        @JvmField val DEFAULT = StoredFlags("", 0, 0, true)
    }
}

class ConfigSnapshot(@JvmField val values: Map<String, String>)

class FlagStore(@Volatile @JvmField var stored: StoredFlags = StoredFlags.DEFAULT, @Volatile @JvmField var config: ConfigSnapshot? = null) {
    @JvmField var clearCount = 0

    fun clear(cont: Any?): Any? = SuspendBridge.call(cont) {
        stored = StoredFlags.DEFAULT
        config = null
        clearCount++
    }

    companion object {
        @JvmStatic fun readFlags(store: FlagStore, cont: Any?): Any? = SuspendBridge.call(cont) { store.stored }

        @JvmStatic fun readConfig(store: FlagStore, cont: Any?): Any? = SuspendBridge.call(cont) { store.config }
    }
}

class ConfigApplier {
    @JvmField val applied = ArrayList<ConfigSnapshot>()

    companion object {
        @JvmStatic fun apply(applier: ConfigApplier, snapshot: ConfigSnapshot, cont: Any?): Any? =
            SuspendBridge.call(cont) { applier.applied.add(snapshot); Unit }
    }
}

class FlagLoader(@JvmField val context: Context, @JvmField val flagStore: FlagStore, @JvmField val configApplier: ConfigApplier) {
    @JvmField val started = AtomicBoolean()
    @JvmField var flagsMissing = false
    @JvmField var flagsParsed = false
    @Volatile @JvmField var flags = JsonObjectNode()
    @JvmField val flagVersion = AtomicInteger(-1)
    @JvmField val flagsReady = AtomicBoolean(true)
    @JvmField val loadFinished = AtomicBoolean()
    @JvmField var resetCount = 0
    /** Kinds of the FlagLoaderTask runs, in order. */
    @JvmField val tasksRun = java.util.Collections.synchronizedList(ArrayList<Int>())
    @JvmField val completed = Job()

    companion object {
        private val CRASHES = setOf(ApplicationExitInfo.REASON_CRASH, ApplicationExitInfo.REASON_CRASH_NATIVE, ApplicationExitInfo.REASON_ANR)

        /** True when one of the last exits recorded for the app (gads:crash_loop_exit_count, 3 by default) was a crash. */
        @JvmStatic
        fun hadRecentCrash(loader: FlagLoader, am: ActivityManager, flags: JsonObjectNode): Boolean {
            val n = JsonValues.getInt(flags, "gads:crash_loop_exit_count", 3)
            return ExitReasons.historicalFor(am, loader.context.packageName).take(n).any { it.reason in CRASHES }
        }

        /** Drops the stored flags and session count and installs empty flags. */
        @JvmStatic
        fun resetFlags(loader: FlagLoader, cont: Any?): Any? = SuspendBridge.call(cont) {
            loader.flagStore.stored = StoredFlags.DEFAULT
            loader.flags = JsonObjectNode()
            loader.resetCount++
            Unit
        }
    }
}

/** Background loader step: 1 counts the session, 2 records that fresh flags are needed, 0 clears the session count after a good load. */
class FlagLoaderTask(private val loader: FlagLoader, completion: Any?, private val kind: Int) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? {
        val store = loader.flagStore
        synchronized(store) {
            when (kind) {
                1 -> if (!store.stored.isDefaultInstance()) store.stored = store.stored.withSessions(store.stored.sessionCount() + 1)
                0 -> store.stored = store.stored.withSessions(0)
            }
        }
        loader.tasksRun.add(kind)
        return Unit
    }
}

/** Marks the loader's load as complete. */
class FlagLoadCompletionTask(kind: Int, completion: Any?, private val loader: FlagLoader) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? {
        loader.completed.complete()
        return Unit
    }
}

/** Flag values read from a JSON object; a missing or unreadable flag gives the default. */
class FlagValues(@JvmField val json: JsonObjectNode = JsonObjectNode()) {
    fun getValue(key: String, default: Any?, parser: FlagParser): Any? {
        if (!json.has(key)) return default
        return try { parser.parse(json.get(key)) ?: default } catch (e: Exception) { default }
    }
}
