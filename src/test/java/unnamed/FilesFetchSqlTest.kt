/*
 * Drives file, watcher, download, fetch, SQL, typed-array and module-lookup code against real
 * files in a cache directory created fresh for each test instance under Robolectric. Each test
 * calls a job object directly, such as FileMoveContinuation, SuspendDispatcher,
 * SuspendStepContinuation or DirPathProvider, and checks the file system, the events sent or the
 * value returned. done is a continuation that ignores what it receives, handed to jobs that need a
 * completion callback, while the test reads the value returned by runWith instead.
 */
package unnamed

import android.net.Uri
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactContext
import expo.modules.adapters.react.NativeModulesProxy
import expo.modules.fetch.NativeResponse
import expo.modules.filesystem.FileSystemDirectory
import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.FileSystemWatcher
import expo.modules.filesystem.RelocationOptions
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType.CREATED
import expo.modules.filesystem.WatchEventType.DELETED
import expo.modules.filesystem.WatchEventType.MODIFIED
import expo.modules.filesystem.WatchEventType.RENAMED
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ExpoHost
import expo.modules.kotlin.jni.JavaScriptTypedArray
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
class FilesFetchSqlTest {
    /**
     * JUnit builds a new instance for each test method, so the directory is wiped and recreated
     * before every test.
     */
    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "t1").apply { deleteRecursively(); mkdirs() }
    private val done = Continuation.of(kotlin.coroutines.Continuation<Any?>(EmptyCoroutineContext) {})
    private fun file(name: String, text: String) = File(dir, name).apply { writeText(text) }

    @Test
    fun fileMoveCopiesWithKind0AndMovesWithOtherKinds() = runBlocking {
        val target = FileSystemDirectory(File(dir, "dest").apply { mkdirs() })
        val source = FileSystemFile(file("a.txt", "lait"))
        // Kind 0 copies: the destination gets the text and the source file stays.
        FileMoveContinuation(source, target, null, 0)()
        assertEquals("lait", File(dir, "dest/a.txt").readText())
        assertTrue(File(dir, "a.txt").exists())
        // the copy exists now: the default options refuse to replace it, overwrite=true replaces it
        File(dir, "a.txt").writeText("pain")
        // The refused move leaves the source in place, which the move with overwrite below then
        // relocates.
        val refused = runCatching { FileMoveContinuation(source, target, null, 1)() }.exceptionOrNull()
        assertTrue(refused is IOException)
        FileMoveContinuation(source, target, RelocationOptions(overwrite = true), 1)()
        assertEquals("pain", File(dir, "dest/a.txt").readText())
        assertFalse(File(dir, "a.txt").exists())
        // After a move the FileSystemFile points at its new location.
        assertEquals(File(dir, "dest/a.txt"), source.file)
    }

    @Test
    fun watcherFlushAggregatesPairsRenamesAndSendsChanges() = runBlocking {
        // Changes are batched over a 10 ms window, and each flushed list is handed to a kind 1
        // step in this scope.
        val watcher = FileSystemWatcher(dir, this, 10.milliseconds) { w -> SuspendStepContinuation(1, null, w).runWith(this) }
        watcher.onEvent(256, "a.txt")
        // The first event schedules the flush job j, which later events in the window join.
        val flush = watcher.j!!
        // Flag 2 on a name already seen with 256 merges into one record: the payloads report mask
        // 258 (256 or 2) and yield both CREATED and MODIFIED.
        watcher.onEvent(2, "a.txt")
        watcher.onEvent(64, "old.txt")
        // 64 on old.txt followed by 128 on new.txt pair into one RENAMED payload with mask 192 (64
        // + 128), listed first.
        watcher.onEvent(128, "new.txt")
        // With no partner this end stays a RENAMED with no target, and the high bit shows as true
        // in its third field.
        watcher.onEvent(64 or 0x40000000, "sub") // a moved-from end with no partner
        watcher.onEvent(512, "gone.txt")
        flush.join()
        val m = watcher::m
        val expected = listOf(
            WatchEventPayload(RENAMED, m("old.txt"), false, 192, m("new.txt"), false),
            WatchEventPayload(CREATED, m("a.txt"), false, 258, null, null),
            WatchEventPayload(MODIFIED, m("a.txt"), false, 258, null, null),
            WatchEventPayload(RENAMED, m("sub"), true, 64, null, null),
            WatchEventPayload(DELETED, m("gone.txt"), false, 512, null, null),
        )
        // Each payload is sent on its own as a "change" event with a one-element list, in the
        // order shown.
        assertEquals(expected.map { "change" to listOf(it) }, watcher.sent)
        // After a flush the pending maps and the job are cleared, so the next event starts a new
        // batch.
        assertTrue(watcher.k.isEmpty() && watcher.l.isEmpty() && watcher.j == null)
    }

    @Test
    fun assetDownloadCopiesWarnsWhenEmptyAndFailsWithTheUrl() = runBlocking {
        val downloader = AssetDownloader(RuntimeEnvironment.getApplication())
        suspend fun download(from: File, to: File) =
            SuspendDispatcher(downloader, from.toURI(), to, done, 0).runWith(null)
        val out = File(dir, "out.png")
        assertEquals(Uri.fromFile(out), download(file("in.png", "PNGDATA"), out))
        assertEquals("PNGDATA", out.readText())
        val empty = File(dir, "empty.png")
        assertEquals(Uri.fromFile(empty), download(file("zero.png", ""), empty))
        // An empty source still succeeds but logs an "is empty" warning under the ExpoAsset tag.
        assertTrue(ShadowLog.getLogsForTag("ExpoAsset").any { it.msg.contains("is empty") })
        val missing = File(dir, "missing.png")
        val error = runCatching { download(missing, File(dir, "x.png")) }.exceptionOrNull()
        assertTrue(error is DownloadFailedException)
        // A missing source fails with DownloadFailedException, whose message ends with the source
        // URI.
        assertEquals("Unable to download asset from url: " + missing.toURI(), error!!.message)
    }

    @Test
    fun fetchBodyStreamsReleasesAndCompletesOrTakesTheErrorPath() = runBlocking {
        val handle = FetchRequestHandle(file("body.txt", "bonjour").toURI().toString())
        handle.execute()
        val response = NativeResponse()
        response.onResponseReceived(200)
        response.startStreaming()
        // Kind 3 streams the body into the response, returns Unit and releases the handle.
        assertEquals(Unit, SuspendDispatcher(handle, response, done, 3).runWith(null))
        assertTrue(handle.released)
        assertEquals(FetchResponseState.BODY_COMPLETED, response.m())
        val names = response.events.map { it.first }
        assertEquals(listOf("didReceiveResponse", "didReceiveResponseData", "didComplete", "readyForJSFinalization"), names)
        // The second event's first argument carries the body bytes.
        assertEquals("bonjour", String(response.events[1].second[0] as ByteArray))

        val failing = FetchRequestHandle(file("err.txt", "x").toURI().toString()).apply { execute() }
        // The error is recorded before streaming, so kind 3 takes the error path: only two events,
        // and d.a stays empty.
        val errored = NativeResponse().apply { onError(IOException("coupé")) }
        SuspendDispatcher(failing, errored, done, 3).runWith(null)
        assertEquals(FetchResponseState.ERROR_RECEIVED, errored.m())
        assertTrue(errored.d.a.isEmpty())
        assertEquals(listOf("didFailWithError", "readyForJSFinalization"), errored.events.map { it.first })
    }

    @Test
    fun sqlJobsRunAndSerializeTheHeldStatement() = runBlocking {
        SqliteStatementRunner.open(File(dir, "courses.db")).use { db ->
            runSqlQuery(db, ValueHolder("CREATE TABLE items(id INTEGER, name TEXT); INSERT INTO items VALUES (1, 'sel;poivre');"))
            runSqlQuery(db, ValueHolder("INSERT INTO items VALUES (2, NULL)"))
            val json = serializeSqlQuery(db, ValueHolder("SELECT id, name FROM items ORDER BY id"))
            // Rows come back as a JSON array of objects keyed by column name, with SQL NULL as
            // null.
            assertEquals("""[{"id":1,"name":"sel;poivre"},{"id":2,"name":null}]""", json)
            val wrong = runCatching { serializeSqlQuery(db, ValueHolder(42)) }.exceptionOrNull()
            // ValueHolder must hold a String, so a number fails with ClassCastException.
            assertTrue(wrong is ClassCastException)
        }
    }

    @Test
    fun sqlScriptKeepsTriggerBodiesWholeAndPassesOverComments() = runBlocking {
        SqliteStatementRunner.open(File(dir, "script.db")).use { db ->
            runSqlQuery(db, ValueHolder("CREATE TABLE t(n); CREATE TRIGGER tr AFTER INSERT ON t BEGIN UPDATE t SET n = n + 1; END; INSERT INTO t VALUES (1)"))
            // Line and block comments are skipped whole, including their quotes and semicolons, so
            // only the drop and the two inserts run.
            runSqlQuery(db, ValueHolder("DROP TRIGGER tr; -- l'article\nINSERT INTO t VALUES (2); /* l'autre; */ INSERT INTO t VALUES (3); -- fin"))
            assertEquals("""[{"n":2},{"n":2},{"n":3}]""", serializeSqlQuery(db, ValueHolder("SELECT n FROM t ORDER BY n")))
        }
    }

    @Test
    fun shortTypedArrayReadsTwoBytesPerElement() {
        // Each element takes two bytes, low byte first: six bytes give three elements, and bytes
        // 0x34, 0x12 read as 0x1234.
        val array = ShortTypedArray(JavaScriptTypedArray.of(byteArrayOf(1, 0, -1, -1, 0x34, 0x12), 2))
        assertEquals(3, array.size())
        assertEquals(ShortValue(0x1234.toShort()), array.get(2))
        // value() reads unsigned, so the bytes -1, -1 read as 65535.
        assertEquals(listOf(1, 65535, 0x1234), array.iterator().asSequence().map { (it as ShortValue).value() }.toList())
        // the array's own range check answers (not the byte view's), below and above the range
        for (i in listOf(3, -1)) {
            val e = runCatching { array.get(i) }.exceptionOrNull()
            assertTrue(e is IndexOutOfBoundsException)
            assertEquals("Index out of bounds of the typed array", e!!.message)
        }
    }

    @Test
    fun dirPathsAreFileUrisWithASlashAndAMissingContextFails() {
        val app = RuntimeEnvironment.getApplication()
        val host = ExpoHost(app).apply { load(AppModule()) }
        // Directory constants are file Uri strings ending with a slash.
        assertEquals(Uri.fromFile(app.filesDir).toString() + "/", host.call("FileSystem", "documentDirectory", emptyList()).value)
        assertEquals(Uri.fromFile(app.cacheDir).toString() + "/", host.call("FileSystem", "cacheDirectory", emptyList()).value)
        // This AppContext has no context to give, so DirPathProvider has nothing to read.
        val unloaded = AppModule().apply { appContext = AppContext(null, { null }) { _, _, _ -> } }
        for (kind in listOf(0, 7)) {
            val e = runCatching { DirPathProvider(unloaded, kind).invoke() }.exceptionOrNull()
            // Both kinds fail with Kotlin's requireNotNull message.
            assertTrue(e is IllegalArgumentException && e.message == "Required value was null.")
        }
    }

    @Test
    fun nativeUnimoduleProxyIsFoundWithAndWithoutTheBridge() {
        val app = RuntimeEnvironment.getApplication()
        val proxy = NativeModulesProxy()
        val other = object : NativeModule {}
        fun bridge(name: String, module: NativeModule) = ReactContext(app, CatalystInstance(mapOf(name to module)))
        assertSame(proxy, CommonUtils.getNativeUnimoduleProxy(bridge("NativeUnimoduleProxy", proxy)))
        assertNull(CommonUtils.getNativeUnimoduleProxy(bridge("NativeUnimoduleProxy", other)))
        // The proxy is found only when the module registered as "NativeUnimoduleProxy" is a
        // NativeModulesProxy; a wrong type, a wrong name or no instance gives null.
        assertNull(CommonUtils.getNativeUnimoduleProxy(bridge("Other", proxy)))
        assertNull(CommonUtils.getNativeUnimoduleProxy(ReactContext(app, null)))
        fun bridgeless(modules: List<NativeModule>?) = BridgelessContext(app, BridgelessContext.Host(modules))
        // Without a bridge the module list is searched by type, so the proxy is found at any
        // position.
        assertSame(proxy, CommonUtils.getNativeUnimoduleProxy(bridgeless(listOf(other, proxy))))
        assertNull(CommonUtils.getNativeUnimoduleProxy(bridgeless(listOf(other))))
        assertNull(CommonUtils.getNativeUnimoduleProxy(bridgeless(null)))
    }
}
