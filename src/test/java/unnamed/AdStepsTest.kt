/*
 * These tests drive SuspendStepContinuation with an integer kind and a payload, and check that
 * each kind runs its payload's work and returns the expected value. The step helper runs one kind
 * to completion on the test thread. The Clock dispatcher makes delays return at once while
 * recording how long each one asked for. The later tests check other parts: CommonUtils timeout
 * and signal lookups with their override, default and fallback order, ReactScreenHelper
 * response-config parsing and flag checks, and launchUndispatched.
 */
package unnamed

import ads_mobile_sdk.*
import ads_mobile_sdk.SignalSource.*
import unnamed.CommonUtils as C
import unnamed.ReactScreenHelper as RS
import android.net.Uri
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ends each delay at once and records its length. */
@OptIn(InternalCoroutinesApi::class)
private class Clock : CoroutineDispatcher(), Delay {
    /**
     * Holds each requested delay in milliseconds, in the order the delays were asked for.
     */
    val waits = ArrayList<Long>()
    /**
     * Runs the block on the calling thread right away, so the coroutine stays on the test thread.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
    /**
     * Resumes at once instead of scheduling the resume. Delays therefore finish instantly, but
     * their lengths stay readable in waits.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        waits.add(timeMillis)
        continuation.resume(Unit)
    }
}

/**
 * Robolectric supplies android.net.Uri, which the response-config tests compare against.
 */
@RunWith(RobolectricTestRunner::class)
class AdStepsTest {
    /**
     * Builds a continuation for the kind with the payload and blocks until runWith returns, so the
     * result is whatever the step produced.
     */
    private fun step(kind: Int, payload: Any?): Any? = runBlocking { SuspendStepContinuation(kind, null, payload).runWith(null) }
    /**
     * Suspends once, so every block built from it really suspends before it finishes.
     */
    private val wait: suspend () -> Unit = { delay(1) }

    @Test
    fun singleCallKindsMakeTheirSdkCallAndEndWithUnit() {
        val rep = FailureReporter { delay(1) }
        val cui = CuiManager { delay(1) }
        val nested = listOf(StepB(wait), StepAction(wait), Refresher(wait), se1(wait))
        val g = g80("l", 5)
        val t = tf { delay(1) }
        // Each of these payloads counts its own runs. That is how the test shows that the kind
        // reached it.
        val plain = listOf(6 to dw2(wait), 7 to ic0(wait), 10 to kl2(wait), 13 to v53(wait), 14 to qd0(wait), 17 to ql0(wait))
        // Each of these kinds gets a payload that wraps another object. The nested steps here must
        // still run through their wrapper.
        val others = listOf(15 to g11(nested[0] as StepB), 23 to yg2(StepHolder(nested[1])), 26 to tg3(nested[2] as Refresher),
            29 to OutcomeSource { nested[3] }, 3 to rep, 8 to gt2(cui), 21 to g, 22 to t)
        // Every kind in both lists must end with Unit.
        for ((kind, payload) in plain + others) assertEquals("kind $kind", Unit, step(kind, payload))
        (plain.map { it.second } + nested).forEach { assertEquals(1, it.runs) }
        assertEquals(listOf(3), rep.reported.map { it.code })
        assertEquals(listOf(s21.CUI_NAME_CENTRALIZED_MANAGER_RESUME_FOR_AD_CLOSE), cui.calls)
        // The recorded call holds the two constructor values followed by a trailing null.
        assertEquals(listOf(listOf<Any?>("l", 5, null)), g.calls)
        assertEquals(listOf<Any?>(null), t.args)
        // Kind 20 returns the payload's own result. The block receives false, so "v$it" yields
        // vfalse.
        assertEquals("vfalse", step(20, q2 { delay(1); "v$it" }))
    }

    @Test
    fun prewarmWaitsTheFlagDurationThenConnects() = runBlocking<Unit> {
        val clock = Clock()
        val flags = ey0()
        val seen = ArrayList<Int>()
        // Records how many delays the clock had seen when each connection happened. The expected
        // [1, 2] therefore proves that every connect followed its wait.
        val conn = gr2(flags) { seen.add(clock.waits.size) }
        val run = suspend { withContext(clock) { SuspendStepContinuation(9, null, conn).runWith(null) } }
        // No flag is set on the first run, so the wait is the 180000 ms default.
        run()
        // The flag is given as the string "2500", and the second run waits 2500 ms.
        flags.put("gads:play_prewarm_manager_connection_duration", "2500")
        run()
        assertEquals(listOf(180_000L, 2_500L), clock.waits)
        assertEquals(listOf(1, 2), seen)
        assertEquals(2, conn.connections)
    }

    @Test
    fun storedValueAndCacheLookupResults() {
        val rec = gg3(mapOf("k" to 1))
        // When the handle holds a record, kind 11 returns that same record.
        assertEquals(rec, step(11, og3 { StoreHandle(rec) }))
        // When the handle is empty, kind 11 returns the shared instance from gg3.x() rather than a
        // new one.
        assertSame(gg3.x(), step(11, og3 { StoreHandle(null) }))
        val miss = i11("none", 2)
        // A miss result from the lookup is passed through unchanged.
        assertSame(miss, step(18, pl1 { delay(1); miss }))
        // An entry without JSON text yields a failure result whose code is 1.
        val noJson = step(18, pl1 { q11(uh3(CacheEntry(null))) }) as m11
        assertEquals(1, noJson.code)
        val entry = CacheEntry("{}")
        // When the entry has JSON, the success result wraps that very entry.
        assertSame(entry, (step(18, pl1 { q11(uh3(entry)) }) as q11).b)
    }

    @Test
    fun handOffKindsFinishOnlyWhenResumed() = runBlocking<Unit> {
        val q = q24()
        val p = qp2()
        // Both kinds run in async because they suspend until released and would otherwise block
        // the test.
        val a = async { SuspendStepContinuation(19, null, q).runWith(null) }
        val b = async { SuspendStepContinuation(24, null, p).runWith(null) }
        // Yielding lets both coroutines start and reach their suspension point.
        yield()
        assertFalse(a.isCompleted || b.isCompleted)
        // The two releases must report a total of 2, and they are what let the waiting steps
        // resume.
        assertEquals(2, q.release() + p.release())
        assertEquals(listOf(Unit, Unit), listOf(a.await(), b.await()))
    }

    @Test
    fun twoStepKindRunsInOrderAndStopsOnFailure() {
        val order = ArrayList<String>()
        // Kind 28 runs the first action to completion, including its suspension, before it starts
        // the second.
        step(28, vx3(StepAction { delay(1); order += "e" }, StepAction { order += "d" }))
        assertEquals(listOf("e", "d"), order)
        val d = StepAction()
        // The error in the first action propagates as IllegalStateException. The second action
        // must then never run.
        assertThrows(IllegalStateException::class.java) { step(28, vx3(StepAction { delay(1); error("e failed") }, d)) }
        assertEquals(0, d.runs)
    }

    @Test
    fun settingsLoadStopsOnBadResponsesAndParsesGoodOnes() {
        val flags = ey0()
        // Builds the loader with a store that returns the given record, the shared flags and a
        // clock fixed at 1000 ms. It runs kind 25 on the loader and returns it so that settings
        // can be inspected.
        fun load(stored: tm?) = zn(StoreRef { StoreHandle(stored) }, flags, clock = { 1000L }).also { step(25, it) }
        assertNull(load(null).settings)
        assertNull(load(tm("", 2)).settings)
        // The JSON is valid, but a second value of 1 leaves the settings null. The same JSON with
        // a second value of 2 is parsed further down.
        assertNull(load(tm("{\"a\":1}", 1)).settings)
        // The third value, 500, is earlier than the fixed clock of 1000. The later record uses
        // 5000, which is after it.
        val expired = tm("{\"a\":1}", 2, 500)
        // With the expiry-check flag unset, the expired record still loads.
        assertNotNull(load(expired).settings)
        flags.put("gads:app_settings_expiry_check_on_init:enabled", true)
        // Once the flag is true, the same expired record yields no settings.
        assertNull(load(expired).settings)
        val good = tm("{\"a\":1}", 2, 5000)
        val z = load(good)
        // The parsed settings keep a reference to the very record they came from.
        assertSame(good, z.source)
        assertEquals(1, z.settings!!.get("a")!!.asInt())
        // A truncated object and a top-level array both fail to parse. Together they add two
        // parse-error records.
        val before = ParseErrors.recorded().size
        assertNull(load(tm("{\"a\":", 2)).settings)
        assertNull(load(tm("[1]", 2)).settings)
        assertEquals(before + 2, ParseErrors.recorded().size)
    }

    @Test
    fun adEventsSendTheirNamedEventWithFreshParams() = runBlocking<Unit> {
        val s = s41()
        reportUserInteractionClick(s)
        reportImpression(s)
        assertEquals(listOf("onSdkAdUserInteractionClick", "onSdkImpression"), s.sent.map { it.first })
        // Each event is sent with its own params object, and both objects are empty.
        assertNotSame(s.sent[0].second, s.sent[1].second)
        assertTrue(s.sent.all { it.second.values.isEmpty() })
    }

    @Test
    fun dataSourceWrappersForwardAndBatchCommitsThenNotifies() = runBlocking<Unit> {
        assertEquals(listOf("id"), getDataSourceColumnNames(ColumnSource { listOf("id") }))
        assertEquals("lbl", readDataSourceLabel(d4(LabelSource { "lbl" })))
        assertEquals(7, readDataSourceValue(ValueSource { 7 }))
        // The block reports the coroutine name from the context passed to j10, together with the
        // force argument. This shows that the task runs in that context and is given true.
        val j = j10(CoroutineName("src")) { force -> "${currentCoroutineContext()[CoroutineName]?.name}:$force" }
        assertEquals("src:true", runDataSourceTask(j))
        val z = zf2(CoroutineName("b"))
        z.pending.addAll(listOf(1, 2))
        runDataSourceBatch(z)
        // Both pending items are committed together in one batch, the pending list is emptied, and
        // one batch is counted.
        assertEquals(listOf<Any?>(listOf(1, 2), 0, 1), listOf(z.committed, z.pending.size, z.i.batches))
    }

    @Test
    fun timeoutsAndSignalsTakeOverrideThenDefaultThenFallback() {
        // Keys are source numbers. AD_ID uses its override 80. NETWORK's override "soon" is not a
        // number, and DEVICE_INFO's override -5 is negative, so both fall back to their defaults
        // 300 and 400. CONSENT has neither key, so it gets the fallback 9.
        val over = JsonMap().addProperty("2", 80L).addProperty("3", "soon").addProperty("4", -5L)
        val defs = JsonMap().addProperty("2", 1L).addProperty("3", 300L).addProperty("4", 400L)
        val got = listOf(AD_ID, NETWORK, DEVICE_INFO, CONSENT)
            .map { C.computeTimeoutMillisForSource(over, defs, it, 9L) }
        assertEquals(listOf(80L, 300L, 400L, 9L), got)
        val flags = FlagSource()
        // With no flag, AD_ID gets 500 and CONSENT gets the MEDIUM tier.
        assertEquals(500L, C.getTimeoutForSource(flags, AD_ID))
        assertEquals(TimeoutTier.MEDIUM.millis, C.getTimeoutForSource(flags, CONSENT))
        // The flag JSON overrides only source 5, CONSENT. AD_ID keeps 500.
        flags.setFlag("gads:signal_source_timeouts_ms", "{\"5\": 42}")
        assertEquals(42L, C.getTimeoutForSource(flags, CONSENT))
        assertEquals(500L, C.getTimeoutForSource(flags, AD_ID))
        // APP_SET_ID's override false beats its default true. AD_ID's override is an object rather
        // than a boolean, so its default true is used. NETWORK has no key in either map, so it
        // gets the fallback false.
        val sOver = JsonMap().addProperty("1", false).add("2", JsonMap())
        val sDefs = JsonMap().addProperty("1", true).addProperty("2", true)
        assertFalse(C.getSignalValue(sOver, sDefs, APP_SET_ID, true))
        assertTrue(C.getSignalValue(sOver, sDefs, AD_ID, false))
        assertFalse(C.getSignalValue(sOver, sDefs, NETWORK, false))
    }

    @Test
    fun responseConfigFillsEachFieldFromItsKey() {
        val json = """{"adapter_response_replacement_key":"rk","adRequestPostBody":"pb","adRequestUrl":"https://a/r",
            "adResponseBody":"body","adResponseHeaders":"{\"h\":\"v\"}","bidding_data":{"b":1},"public_error":{"code":3,"description":"no fill"},
            "gws_query_id":"g","inspector_ad_transaction_extras":"{\"i\":2}","is_idless":true,"latency":12,"max_parallel_renderers":4,
            "nofill_urls":["https://n/1","https://n/2"],"refresh_interval":30,"refresh_load_delay_time_interval":5,"response_code":204,
            "response_info_extras":{"r":"x"},"analytics_query_ad_event_id":"ev","is_persistent_ad_enabled":true,
            "throttle_configuration":{"t":1},"is_cross_process_ad_enabled":true,"backend_query_id":"bq","other":0}"""
        // The flag value "show" selects the ON_SHOW trigger.
        val c = RS.parseResponseConfig(JsonParser().parse(json).asMap(), ey0().put("gads:fullscreen_on_show_trigger", "show"))
        assertEquals(listOf("rk", "pb", "https://a/r", "body", "g", "ev", "bq"), listOf(c.adapterResponseReplacementKey, c.adRequestPostBody,
            c.adRequestUrl, c.adResponseBody, c.gwsQueryId, c.analyticsQueryAdEventId, c.backendQueryId))
        // Some fields arrive as JSON strings and others as objects. All of them end up as maps
        // that print the same way.
        assertEquals("""[{"h":"v"}, {"b":1}, {"i":2}, {"r":"x"}, {"t":1}]""", listOf(c.adResponseHeaders, c.biddingData,
            c.inspectorAdTransactionExtras, c.responseInfoExtras, c.throttleConfiguration).toString())
        // latency is read as a Long (12L), while the renderer count and the response code are
        // Ints.
        assertEquals(listOf<Any>(true, true, true, 12L, 4, 204), listOf(c.isIdless, c.isPersistentAdEnabled, c.isCrossProcessAdEnabled,
            c.latency, c.maxParallelRenderers, c.responseCode))
        assertEquals("3 no fill", "${c.publicError.code} ${c.publicError.description}")
        assertEquals(listOf(Uri.parse("https://n/1"), Uri.parse("https://n/2")), c.nofillUrls)
        // Both refresh fields are raw seconds.
        assertEquals(listOf(30.seconds, 5.seconds), listOf(Durations.fromRaw(c.refreshInterval), Durations.fromRaw(c.refreshLoadDelay)))
        assertEquals(tz.ON_SHOW, c.showTrigger)
    }

    @Test
    fun responseConfigDefaultsAndBadValues() {
        // Null JSON and null flags give the defaults: one renderer, a one-second load delay, a
        // zero refresh, an empty bidding map, no throttle or public error, ON_CREATE and no nofill
        // URLs.
        val d = RS.parseResponseConfig(null, null)
        assertEquals(listOf<Any?>(1, 1.seconds, 0.seconds, JsonMap(), null, null, tz.ON_CREATE, 0), listOf(d.maxParallelRenderers,
            Durations.fromRaw(d.refreshLoadDelay), Durations.fromRaw(d.refreshInterval), d.biddingData, d.throttleConfiguration,
            d.publicError, d.showTrigger, d.nofillUrls.size))
        val before = ParseErrors.recorded().size
        // The bidding data is a broken JSON string, and the public error has no code.
        val bad = JsonParser().parse("""{"bidding_data":"{oops","public_error":{"description":"x"}}""").asMap()
        val c = RS.parseResponseConfig(bad, ey0().put("gads:fullscreen_on_show_trigger", "later"))
        // Each bad value falls back to its default. The unknown trigger "later" also falls back to
        // ON_CREATE.
        assertEquals(listOf(JsonMap(), null, tz.ON_CREATE), listOf(c.biddingData, c.publicError, c.showTrigger))
        assertEquals(before + 2, ParseErrors.recorded().size)
    }

    @Test
    fun flagChecksValueSetsAndEnumLookups() {
        // The test expects the default 5 to come back even though the flag holds 9.
        assertEquals(5, RS.resolveIntFlag(ey0().put("k", 9), "k", 5))
        RS.requireBooleanFlag(FlagSpec(3, 1, 1))
        // Changing either the second or the third value of the spec makes the check throw, and the
        // message must name the spec.
        for (bad in listOf(FlagSpec(3, 2, 1), FlagSpec(3, 1, 0))) {
            val e = assertThrows(IllegalArgumentException::class.java) { RS.requireBooleanFlag(bad) }
            assertTrue(e.message!!.contains(bad.toString()))
        }
        // The values from all providers are merged into one set, so the duplicate 2 appears once.
        assertEquals(setOf(1, 2, 3), RS.collectValues(listOf(ValueProvider { listOf(1, 2) }, ValueProvider { listOf(2, 3) })))
        // A single provider returning null makes the whole result null.
        assertNull(RS.collectValues(listOf(ValueProvider { listOf(1) }, ValueProvider { null })))
        val reg = object : NameRegistry {}
        // Each collector must complete with a registry that overrides nothing.
        RS.collectPrimaryKindNames(reg)
        RS.collectSecondaryKindNames(reg)
        RS.collectTertiaryKindNames(reg)
        // Number 7 has no constant and maps to UNRECOGNIZED.
        assertEquals(listOf(ProtoEnum.ENABLED, ProtoEnum.UNRECOGNIZED), listOf(1, 7).map { AesCmacHelper(9).forNumber(it) })
        val w = TailoredWarningType.UNSPECIFIED
        // Both 0 and the unknown 6 map to UNSPECIFIED.
        assertEquals(listOf(w, TailoredWarningType.TAILORED_WARNING_SUSPICIOUS, w), listOf(0, 5, 6).map { AesCmacHelper(1).forNumber(it) })
        assertArrayEquals(intArrayOf(1, 0, 0), EnumIndexMap.ORDINAL_INDEX)
    }

    @Test
    fun launchUndispatchedRunsTheBlockOnTheTargetBeforeReturning() = runBlocking<Unit> {
        val target = BlockTarget("t")
        var seen: Any? = null
        val block: suspend (Any?) -> Unit = { seen = it }
        @Suppress("UNCHECKED_CAST")
        C.launchUndispatched(TaskScope(coroutineContext), target, block as Function2<Any?, Any?, Any?>)
        assertSame(target, seen)
        assertEquals(1, target.runs.get())
    }
}
