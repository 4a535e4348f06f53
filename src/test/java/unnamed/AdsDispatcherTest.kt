/*
 * These tests exercise SuspendDispatcher through its constructor overloads. Each overload takes a
 * target, its arguments, a completion continuation and usually a variant number. go() runs the
 * dispatcher with runWith and returns the result. The tests cover listener forwarding and logging,
 * flag loading with the reset after a crash, a set of small SDK calls, sandbox start, the delayed
 * overlay close, offline-ping storage, OMID start, traced loads and flow relaying. Robolectric
 * provides the application, the ActivityManager shadow and SQLite.
 */
package unnamed

import ads_mobile_sdk.*
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext


@RunWith(RobolectricTestRunner::class)
class AdsDispatcherTest {
    /**
     * The Robolectric application that the flag loader, the offline store and the asset cache are
     * built on.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A completion that ignores its result, shared by every dispatcher here. The tests read
     * results from go() instead.
     */
    private val k = Continuation.of(kotlin.coroutines.Continuation<Any?>(EmptyCoroutineContext) {})
    private fun json(s: String) = JsonObjectNode.parse(s)
    /**
     * Passes r, or null by default, as the argument to runWith.
     */
    private suspend fun SuspendDispatcher.go(r: Any? = null) = runWith(r)

    @Test
    fun listenerCallsLogAndPassTheArgument() = runBlocking {
        val got = ArrayList<Any?>()
        // Yields once, so the listener really suspends before it records its argument.
        val f = AdListenerFunction { yield(); got.add(it) }
        val args = listOf(AdResponse("r", "src"), mapOf("h" to "v"), FullScreenContentError(1, "x"), AdRequestInfo("u"), AdValue(5, "EUR", 1), Bundle())
        val names = listOf("onAdResponse", "onAdResponseHeaders", "onAdFailedToShowFullScreenContent", "onSignalCollectionStarted", "onAdPaid", "onAdMetadataChanged")
        // The variant numbers line up with args and names by position. For example, variant 4 gets
        // the AdResponse and must log onAdResponse.
        listOf(4, 5, 8, 12, 15, 29).forEachIndexed { i, v ->
            assertEquals(Unit, SuspendDispatcher("L$v", f, k, args[i], v).go())
            assertTrue(SdkLog.lines.contains("Invoking function [${names[i]}] asynchronously on listener [L$v]"))
        }
        // A null argument reaches the listener as null, so got ends with null.
        SuspendDispatcher("L", f, k, null, 4).go()
        assertEquals(args + listOf(null), got)
    }

    @Test
    fun unknownLabelFailsWithIllegalState() {
        for (v in listOf(1, 4, 7, 11, 18, 20, 23, 26, 28, 29)) {
            // resumeState 9 is a state that none of these variants reach. Resuming there must fail
            // with IllegalStateException instead of returning.
            val e = runCatching { SuspendDispatcher(v, k, null).apply { resumeState = 9 }.invokeSuspend(Unit) }
            assertTrue("variant $v", e.exceptionOrNull() is IllegalStateException)
        }
    }

    /**
     * Builds a loader from the stored flag JSON, a session count, version 7 and a config snapshot.
     * It runs variant 6 on the given scope and checks that the result is Unit.
     */
    private suspend fun loadFlags(scope: CoroutineScope, flags: String, sessions: Int) =
        FlagLoader(app, FlagStore(StoredFlags(flags, sessions, 7), ConfigSnapshot(mapOf("k" to "v"))), ConfigApplier())
            .also { assertEquals(Unit, SuspendDispatcher(it, scope, k, 6).go()) }

    @Test
    fun storedFlagsLoadOnceInstallAndApply() = runBlocking {
        val l = loadFlags(this, """{"gads:x":1}""", 0)
        // Part of the load runs on the scope, so the test waits for completed before it checks the
        // state.
        l.completed.join()
        assertTrue(l.flags == json("""{"gads:x":1}""") && l.flagVersion.get() == 7 && l.tasksRun == listOf(1, 0))
        SuspendDispatcher(l, this, k, 6).go()
        // After the second run, the config has been applied exactly once, with the snapshot's
        // values.
        assertTrue(l.flagsParsed && l.loadFinished.get() && l.configApplier.applied.single().values == mapOf("k" to "v"))
    }

    @Test
    fun flagsResetOnlyPastTheClampedThresholdAfterACrash() = runBlocking {
        // With no crash on record, 7 sessions cause no reset.
        assertEquals(0, loadFlags(this, "{}", 7).resetCount)
        // Adds a crash exit record through the ActivityManager shadow, which the loader reads on
        // the next load.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(app.packageName, 1, ApplicationExitInfo.REASON_CRASH, 2)
        // The flag asks for 25 sessions, yet 9 sessions keep the flags while 10 reset them. The
        // threshold is therefore clamped below the flag's value.
        val max = """{"gads:max_sessions_before_flag_reset":25}"""
        assertTrue(loadFlags(this, max, 9).let { it.resetCount == 0 && it.configApplier.applied.size == 1 })
        val r = loadFlags(this, max, 10)
        // A reset empties the flags and skips applying the config.
        assertTrue(r.resetCount == 1 && r.configApplier.applied.isEmpty() && r.flags == JsonObjectNode())
        // The crash reason ends up in the current trace's metadata.
        assertEquals(ApplicationExitInfo.REASON_CRASH, TraceRegistry.currentTrace().metadata().exitReason)
    }

    @Test
    fun flagsParseErrorIsRecordedAndALoadErrorClearsTheStore() = runBlocking {
        val meta = TraceRegistry.currentTrace().metadata()
        val before = meta.errorMessages.size
        val l = loadFlags(this, "{oops", 0)
        // Yielding lets the background part of the load run before the state is checked.
        yield()
        // The parse failure still marks the load finished, but nothing is applied and completed is
        // never completed.
        assertTrue(!l.flagsParsed && l.loadFinished.get() && l.configApplier.applied.isEmpty() && !l.completed.isCompleted)
        assertTrue(meta.errorMessages.size == before + 1 && l.tasksRun.contains(2))
        // Resumes the dispatcher at state 3 with slotV set and an IOException failure result. This
        // is the path where reading the stored flags fails.
        SuspendDispatcher(l, this, k, 6).apply { slotV = StoredFlags("{}", 0, 1); resumeState = 3 }.invokeSuspend(ResultKt.createFailure(IOException("disk")))
        // That failure clears the store once and leaves the flags neither applied nor ready.
        assertTrue(l.flagStore.clearCount == 1 && !meta.flagsApplied && !l.flagsReady.get())
    }

    @Test
    fun smallSdkCallsReachTheirTargets() = runBlocking {
        val log = EventLogger()
        SuspendDispatcher(DebugEventSource(log), null, "dbg", k, 7).go()
        // Variant 7 logs one event at level 3 under the given name.
        assertTrue(log.events.single().let { it.level == 3 && it.name == "dbg" })
        val ps = PingScheduler(); val cfg = AdConfiguration("u", "banner")
        SuspendDispatcher(AdImpressionTracker(ps), AdEventPayload("imp", "https://p"), cfg, k, 9).go()
        // Variant 9 schedules a single ping with the same config object and a delay of 0.
        assertTrue(ps.scheduled.single().let { it.config === cfg && it.delayMs == 0L })
        val m = JavascriptMessenger()
        // The Rect is sent as position and size. For example, right 110 minus left 10 gives a
        // width of 100, and bottom 70 minus top 20 gives a height of 50.
        SuspendDispatcher(DefaultPositionSender(), m, Rect(10, 20, 110, 70), k, 14).go()
        assertEquals("onDefaultPositionReceived" to json("""{"x":10,"y":20,"width":100,"height":50}"""), m.sent.last())
        SuspendDispatcher("too big", ResizeErrorSender(), m, k, 19).go()
        // The resize error carries the message and the action "resize", and the message is also
        // logged.
        assertEquals("onError" to json("""{"message":"too big","action":"resize"}"""), m.sent.last())
        assertTrue(AdCoroutines.logLines.contains("too big"))
        val conf = AdWebViewConfig(); val rr = AdRenderer(); val s = AdWebViewSession(m)
        SuspendDispatcher(AdRenderCoordinator(conf), s, AdSessionComponents { rr }, k, 16).go()
        // Variant 16 renders the session with the renderer's config.
        assertEquals(listOf(s to conf), rr.rendered)
        val pre = AssetPreloader(); val spec = AssetSpec("https://a/i", "image/png")
        SuspendDispatcher(pre, mapOf("i" to spec).entries.first(), TimestampHolder(5L), k, 17).go()
        // Variant 17 stores the preload under the entry's key, with the same spec and the
        // timestamp 5.
        assertTrue(pre.preloaded["i"]!!.let { it.spec === spec && it.timestamp == 5L })
        val st = AdStateStore()
        SuspendDispatcher(18, k, st).go()
        // Variant 18 makes one update that sets field 3 to Long.MAX_VALUE and leaves the mutex
        // unlocked afterwards.
        assertTrue(st.updates == 1 && st.fields[3] == Long.MAX_VALUE && !st.mutex.isLocked)
        val td = TrackingDispatcher()
        SuspendDispatcher(td, "click", arrayListOf("https://t"), k, 25).go()
        assertEquals(listOf("click" to listOf("https://t")), td.dispatched)
        fun req(u: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(u); override fun getMethod() = "GET"; override fun getRequestHeaders() = mapOf<String, String>()
            override fun isForMainFrame() = true; override fun isRedirect() = false; override fun hasGesture() = false
        }
        val i = WebRequestInterceptor(mapOf("https://x" to "<p>")); val c = AdWebViewClient(m)
        // A mapped URL is answered with its body. An unmapped URL gets null.
        assertEquals("<p>", (SuspendDispatcher(i, c, req("https://x"), k, 10).go() as WebResourceResponse).data.reader().readText())
        assertNull(SuspendDispatcher(i, c, req("https://y"), k, 10).go())
        // Creating the cache file first lets variant 23 resolve the spec to that file's Uri.
        val f = AssetResolver.cacheFileFor(app, spec).apply { parentFile!!.mkdirs(); writeText("x") }
        assertEquals(Uri.fromFile(f), SuspendDispatcher(AssetResolver(), app, spec, k, 23).go())
    }

    @Test
    fun sandboxStartsOrReturnsItsFailure() = runBlocking {
        var started = 0
        // Runs the single-callback overload with the test scope as its argument. The callback
        // counts starts.
        suspend fun start(e: SandboxJavascriptEngine) = SuspendDispatcher(e, k) { started++ }.go(this)
        val ok = SandboxJavascriptEngine(IsolateConfig(2, 1000), true)
        // A config of 2 isolates with a heap of 1000 produces two heaps of 1000 each.
        assertTrue(start(ok) is SuccessResult && ok.sandbox!!.isolateHeaps == listOf(1000L, 1000L) && ok.isolateCount.get() == 2)
        // A null config gives an error result. The count stays at 1 because the callback ran only
        // for the first, successful start.
        assertTrue(start(SandboxJavascriptEngine(null, true)) is ErrorResult && started == 1)
        // An engine created with false fails with an error whose cause is SandboxException.
        assertTrue((start(SandboxJavascriptEngine(IsolateConfig(1, 1), false)) as ErrorResult).error.cause is SandboxException)
        // An engine already marked stopped returns StoppedResult instead of starting.
        assertTrue(start(SandboxJavascriptEngine(IsolateConfig(1, 1), true).apply { stopped = true }) is StoppedResult)
    }

    @Test
    fun overlayClosesAfterTheFlagDelayOnlyOnce() = runBlocking {
        fun overlay(ms: String) = AdOverlay(FlagValues(json("""{"gads:ad_overlay:delay_page_close_timeout_ms":$ms}""")))
        val quick = overlay("50")
        // Closing twice must close the overlay only once and release the close mutex.
        repeat(2) { SuspendDispatcher(13, k, quick).go() }
        assertTrue(quick.closed && quick.closeCount == 1 && !quick.closeMutex.isLocked)
        val bad = overlay("\"soon\"")
        // A non-numeric delay keeps the close waiting past the 500 ms timeout, so the overlay
        // stays open.
        assertTrue(withTimeoutOrNull(500) { SuspendDispatcher(13, k, bad).go() } == null && !bad.closed)
    }

    @Test
    fun offlinePingIsInsertedAndUploaded() = runBlocking {
        val store = OfflinePingStore(app, null); val db = store.database
        // The database is passed as the runWith argument, and the ping is written into it.
        SuspendDispatcher(store, OfflinePing(123L, "q1", "https://ping"), k, 20).go(db)
        val c = db.rawQuery("SELECT * FROM offline_buffered_pings", null)
        assertTrue(c.moveToFirst() && c.count == 1)
        // The first three columns hold the timestamp, the query id and the URL, and the fourth
        // holds 2.
        assertEquals("123 q1 https://ping 2", (0..3).joinToString(" ") { c.getString(it) })
    }

    @Test
    fun omidSessionStartsAndSendsOnSdkLoaded() = runBlocking {
        val m = JavascriptMessenger(); val s = AdWebViewSession(m)
        val omid = AdWebViewOmid(OmidSessionFactory(true), AdWebViewConfig(ImpressionKind.ONE_PIXEL, "https://c"))
        SuspendDispatcher(omid, s, k).go()
        // With OMID enabled, the session is started, registers this session and takes ONE_PIXEL as
        // its impression type.
        assertTrue(omid.omidSession!!.let { it.started && it.registeredView === s && it.impressionType == OmidImpressionType.ONE_PIXEL })
        assertEquals(listOf("onSdkLoaded"), m.sent.map { it.first })
        val off = AdWebViewOmid(OmidSessionFactory(false), AdWebViewConfig())
        // With the factory disabled, no session is created and no message is sent.
        SuspendDispatcher(off, s, k).go()
        assertTrue(off.omidSession == null && m.sent.size == 1)
    }

    @Test
    fun tracedLoadsMapFailuresAndClose() = runBlocking {
        val f = TraceFactory()
        // Builds a request runner around the given load block with fresh trace info and the given
        // ad unit id.
        fun runner(unit: String?, load: suspend () -> OperationResult) =
            AdRequestRunner(f, "req", TraceContext(RequestTraceInfo(), AppTraceInfo(), SdkTraceInfo(), AdLoadTraceInfo()), "banner", AdRequestInfo(unit), load)
        val ok = runner("unit-1") { yield(); SuccessResult("ad") }
        assertEquals("ad", (SuspendDispatcher(26, k, ok).go() as SuccessResult).value)
        // A successful load opens one ADREQUEST trace and closes it.
        assertTrue(f.started.single().let { it.name == TraceName.CUI_NAME_ADREQUEST && it.closed })
        assertEquals("unit-1", ok.traceContext.requestInfo.adUnitId)
        val no = FailureResult("no fill")
        // A failure result is returned as the same instance and is also reported.
        assertTrue(SuspendDispatcher(26, k, runner(null) { no }).go() === no && AdCoroutines.reportedFailures.contains(no))
        // A thrown IOException comes out wrapped in AdInternalException, and the trace still
        // closes with the error recorded.
        val e = runCatching { SuspendDispatcher(26, k, runner(null) { throw IOException("net") }).go() }.exceptionOrNull()
        assertTrue(e is AdInternalException && e.cause is IOException)
        assertTrue(f.started.last().let { it.closed && it.reportedErrors.single() is IOException })
        val wv = StartupWebViewLoader(f) { yield() }
        SuspendDispatcher(28, k, wv).go()
        // Variant 28 loads once, completes the startup signal and closes a STARTUP_WEBVIEW trace.
        assertTrue(wv.loads == 1 && wv.startupSignal.isCompleted && f.started.last().let { it.name == TraceName.CUI_NAME_STARTUP_WEBVIEW && it.closed })
        val bad = StartupWebViewLoader(f) { throw IOException("wv") }
        // A failed load still completes the startup signal, so anything waiting on it is not left
        // hanging.
        assertTrue(runCatching { SuspendDispatcher(28, k, bad).go() }.exceptionOrNull() is AdInternalException && bad.startupSignal.isCompleted)
    }

    @Test
    fun omidSettingsLoadHtmlOnlyWhenEnabledAndNonEmpty() = runBlocking {
        val loader = AdWebViewConfigLoader(OmidHtmlLoader(this))
        // Fills a fresh config from the JSON, or from null, by running the loader's dispatcher on
        // it.
        suspend fun cfg(s: String?) = AdWebViewConfig().also { SuspendDispatcher(it, loader, s?.let { j -> json(j) }, k).go() }
        val on = cfg("""{"enable_omid":true,"omid_settings":{"media_type":0,"omid_html":"<js>"}}""")
        assertEquals("<js>", on.omidHtmlLoad!!.await())
        // With OMID enabled, media_type 0 in the JSON is expected to end as mediaType 2, owned by
        // JAVASCRIPT.
        assertTrue(on.omidSettings.let { it.mediaType == 2 && it.owner == OmidOwner.JAVASCRIPT })
        val off = cfg("""{"enable_omid":false,"omid_settings":{"omid_html":"<js>"}}""")
        // With OMID disabled, no html load starts, and the settings fall to mediaType 3 with no
        // owner.
        assertTrue(off.omidHtmlLoad == null && off.omidSettings.mediaType == 3 && off.omidSettings.owner == OmidOwner.NONE)
        assertNull(cfg("""{"enable_omid":true,"omid_settings":{"omid_html":""}}""").omidHtmlLoad)
        // Only the first config's html reached the loader.
        assertEquals(listOf("<js>"), loader.omidLoader.loaded)
    }

    @Test
    fun channelFlowIsRelayedIntoTheCollector() = runBlocking {
        val got = ArrayList<Any?>()
        // Variant 1 collects the flow into the collector, with the test scope as its argument.
        SuspendDispatcher(FlowCollector<Any?> { got.add(it) }, flowOf<Any?>(1, 2, 3), k, 1).go(this)
        assertEquals(listOf(1, 2, 3), got)
    }
}
