/*
 * Implements one suspend lambda class that can run any of thirty bodies, selected by [variant].
 * The bodies cover asset download, flow relaying, install confirmation, fetch body streaming, flag
 * loading, sandbox startup, overlay closing, banner attachment, OMID setup, ad request tracing and
 * listener callbacks. invoke builds a fresh instance, either directly or through create, with the
 * same captured slots, then starts it with invokeSuspend(Unit). Each body is a state machine:
 * resumeState holds the point to resume from, and slotV/slotW/slotX hold the captured inputs plus
 * any value that must survive a suspension. A COROUTINE_SUSPENDED result from a callee is returned
 * straight up, and an unknown label goes to Errors.illegalState. The larger bodies live in private
 * helpers, and invokeSuspend dispatches to them by variant.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebResourceRequest

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity

import expo.modules.fetch.NativeResponse

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URI
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import ads_mobile_sdk.AdCancelledException
import ads_mobile_sdk.AdComponentGraph
import ads_mobile_sdk.AdComponentRegistry
import ads_mobile_sdk.AdConfiguration
import ads_mobile_sdk.AdCoroutines
import ads_mobile_sdk.AdEventPayload
import ads_mobile_sdk.AdException
import ads_mobile_sdk.AdImpressionTracker
import ads_mobile_sdk.AdInternalException
import ads_mobile_sdk.AdLoadTraceInfo
import ads_mobile_sdk.AdLog
import ads_mobile_sdk.AdOverlay
import ads_mobile_sdk.AdRenderCoordinator
import ads_mobile_sdk.AdRenderer
import ads_mobile_sdk.AdRequestRunner
import ads_mobile_sdk.AdResponse
import ads_mobile_sdk.AdSessionComponents
import ads_mobile_sdk.AdStateStore
import ads_mobile_sdk.AdTimeoutException
import ads_mobile_sdk.AdWebViewClient
import ads_mobile_sdk.AdWebViewConfig
import ads_mobile_sdk.AdWebViewConfigLoader
import ads_mobile_sdk.AdWebViewOmid
import ads_mobile_sdk.AdWebViewSession
import ads_mobile_sdk.AppTraceInfo
import ads_mobile_sdk.AssetPreloader
import ads_mobile_sdk.AssetSpec
import ads_mobile_sdk.BannerAd
import ads_mobile_sdk.BannerAdPresenter
import ads_mobile_sdk.BannerContainer
import ads_mobile_sdk.ConfigApplier
import ads_mobile_sdk.ConfigSnapshot
import ads_mobile_sdk.DebugEventSource
import ads_mobile_sdk.DefaultPositionSender
import ads_mobile_sdk.ErrorResult
import ads_mobile_sdk.EventLogger
import ads_mobile_sdk.FailureResult
import ads_mobile_sdk.FlagLoadCompletionTask
import ads_mobile_sdk.FlagLoader
import ads_mobile_sdk.FlagLoaderTask
import ads_mobile_sdk.FlagParsers
import ads_mobile_sdk.FlagStore
import ads_mobile_sdk.ImpressionKind
import ads_mobile_sdk.IsolateConfig
import ads_mobile_sdk.JavascriptMessenger
import ads_mobile_sdk.JsEventSender
import ads_mobile_sdk.JsonValues
import ads_mobile_sdk.OfflinePing
import ads_mobile_sdk.OfflinePingStore
import ads_mobile_sdk.OmidAdSession
import ads_mobile_sdk.OmidCreativeType
import ads_mobile_sdk.OmidImpressionType
import ads_mobile_sdk.OmidOwner
import ads_mobile_sdk.OmidSessionFactory
import ads_mobile_sdk.OmidSettings
import ads_mobile_sdk.PingUploader
import ads_mobile_sdk.RequestTraceInfo
import ads_mobile_sdk.ResizeErrorSender
import ads_mobile_sdk.SandboxJavascriptEngine
import ads_mobile_sdk.SandboxSetupTask
import ads_mobile_sdk.SdkTraceInfo
import ads_mobile_sdk.StartCallback
import ads_mobile_sdk.StartSessionAction
import ads_mobile_sdk.StartupWebViewLoader
import ads_mobile_sdk.StoppedResult
import ads_mobile_sdk.StoredFlags
import ads_mobile_sdk.SuccessResult
import ads_mobile_sdk.Trace
import ads_mobile_sdk.TraceContext
import ads_mobile_sdk.TraceFactory
import ads_mobile_sdk.TraceName
import ads_mobile_sdk.TraceRegistry
import ads_mobile_sdk.TrackingDispatcher
import ads_mobile_sdk.WebRequestInterceptor

/**
 * Suspend lambda whose body is selected by [variant]; [slotV], [slotW] and [slotX]
 * hold the values each variant captures, [resumeState] is the coroutine label.
 */
class SuspendDispatcher : SuspendLambdaBase, Function2<Any?, Any?, Any?> {

    /**
     * Label of the point to continue from; 0 means the body has not run. Each body sets it just
     * before calling a suspending function, so that the next invokeSuspend on the same instance
     * takes the branch for that point.
     */
    @JvmField
    var resumeState = 0

    /**
     * Set once in a constructor and copied into every instance that create or invoke builds.
     * invokeSuspend, create and invoke all switch on it. A value outside 0..28 falls into their
     * else branches, which run the onAdMetadataChanged listener call.
     */
    @JvmField
    val variant: Int

    /**
     * Captured input that no body reassigns. It is the last captured value of each constructor,
     * for example the File target for variant 0 or the AdRequestRunner for variant 26.
     */
    @JvmField
    val slotX: Any?

    @JvmField
    var slotW: Any? = null

    /**
     * Holds the first captured value, or for variants 1, 11 and 20 the lambda argument that create
     * stores. Several bodies also use it to keep a value across a suspension: a Trace, a mutex,
     * StoredFlags, an OMID session, a messenger, a deferred or a pending failure. They set it back
     * to null where nothing later reads it.
     */
    @JvmField
    var slotV: Any? = null

    /**
     * Used only for variant 27: the config loader goes to slotV, the possibly null settings JSON
     * to slotW and the config being filled to slotX.
     */
    constructor(
        config: AdWebViewConfig,
        loader: AdWebViewConfigLoader,
        settings: JsonObjectNode?,
        completion: SuspendContinuation,
    ) : super(2, completion) {
        variant = 27
        slotV = loader
        slotW = settings
        slotX = config
    }

    /**
     * Two-value form that leaves slotV null; variants 1 and 20 have slotV filled afterwards by
     * create with the lambda argument.
     */
    constructor(first: Any?, second: Any?, completion: SuspendContinuation, variant: Int) : super(2, completion) {
        this.variant = variant
        slotW = first
        slotX = second
    }

    /**
     * Three-value form that fills slotV, slotW and slotX in argument order; most variants with
     * three captured inputs use it.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: SuspendContinuation, variant: Int) : super(2, completion) {
        this.variant = variant
        slotV = first
        slotW = second
        slotX = third
    }

    /**
     * Listener call form: the listener name goes to slotV, where it only feeds the log line, the
     * callback to slotW and the callback argument to slotX.
     */
    constructor(
        listenerName: String?,
        listener: AdListenerFunction?,
        completion: SuspendContinuation,
        argument: Any?,
        variant: Int,
    ) : super(2, completion) {
        this.variant = variant
        slotV = listenerName
        slotW = listener
        slotX = argument
    }

    /**
     * Variant 11 only: onStarted goes to slotW and the engine to slotX; slotV later receives the
     * scope passed as the lambda argument.
     */
    constructor(engine: SandboxJavascriptEngine, completion: SuspendContinuation, onStarted: StartCallback) : super(2, completion) {
        variant = 11
        slotW = onStarted
        slotX = engine
    }

    /**
     * Target-only form used by variants 13, 18, 26 and 28, whose bodies need just one captured
     * object and use slotV/slotW for suspension state.
     */
    constructor(variant: Int, completion: SuspendContinuation, target: Any?) : super(2, completion) {
        this.variant = variant
        slotX = target
    }

    /**
     * Variant 24 only: the web view session goes to slotW and the OMID holder to slotX, leaving
     * slotV free for the messenger and the created session.
     */
    constructor(omid: AdWebViewOmid, session: AdWebViewSession, completion: SuspendContinuation) : super(2, completion) {
        variant = 24
        slotW = session
        slotX = omid
    }

    /**
     * Variant 20: writes the ping as a row of offline_buffered_pings, then suspends until the
     * store's uploader has processed pending pings. The database comes from slotV, which create
     * fills from the lambda argument. The insert happens before resumeState becomes 1, so resuming
     * at label 1 only checks the result and never inserts a second row.
     */
    private fun insertOfflinePing(outcome: Any?): Any? {
        val label = resumeState
        if (label != 0) {
            if (label != 1) {
                // Labels other than 0 and 1 are reported through Errors.illegalState with the
                // resume-before-invoke message, and the body returns null.
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(outcome)
        } else {
            ResultUtils.throwOnFailure(outcome)
            val v = slotV as SQLiteDatabase
            val values = ContentValues()
            val x = slotX as OfflinePing
            val a: Long = x.timestamp
            values.put("timestamp", a)
            values.put("gws_query_id", x.gwsQueryId)
            values.put("url", x.url)
            // Rows inserted here always get event_state 1, along with the ping's timestamp, query
            // id and url.
            values.put("event_state", 1)
            v.insert("offline_buffered_pings", null, values)
            val c = (slotW as OfflinePingStore).uploader
            // Label set before the call so that a suspended upload resumes into the branch that
            // only checks the result.
            resumeState = 1
            val o2 = PingUploader.uploadPending(c, this)
            val f = CoroutineState.COROUTINE_SUSPENDED
            if (o2 === f) {
                return f
            }
        }
        return Unit
    }

    /**
     * Variant 21: disposes the session of the earlier ad in slotV, if both exist, and waits for
     * the presenter's container. It then sizes the container to the new ad and puts the new banner
     * view inside it. Disposal happens only on the first entry, not on resume.
     */
    private fun attachBannerView(outcome: Any?): Any? {
        val x = slotX as BannerAd
        val w = slotW as BannerAdPresenter
        var result = outcome
        val label = resumeState
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(outcome)
        } else {
            ResultUtils.throwOnFailure(outcome)
            val v = slotV as BannerAd?
            if (v != null) {
                val n = v.session
                if (n != null) {
                    n.dispose()
                }
            }
            resumeState = 1
            // Suspends until the presenter supplies its container; on resume the container arrives
            // through outcome and is cast below.
            result = w.awaitContainer(this)
            val f = CoroutineState.COROUTINE_SUSPENDED
            if (result === f) {
                return f
            }
        }
        val container = result as BannerContainer
        // The container is emptied first, so afterwards it holds only the new banner view.
        container.removeAllViews()
        val adSize = x.adSize()
        container.adSize = adSize
        val context: Context = container.context
        val height = adSize.height
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // applyDimension with unit 1 (dp) converts the ad height to pixels using the container's
        // display metrics, and the ceiling rounds up. For example, 50 at density 2.625 gives
        // 131.25, so the minimum height becomes 132.
        container.setMinimumHeight(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics).toDouble()).toFloat().toInt())
        val context1: Context = container.context
        val width = adSize.width
        val displayMetrics1: DisplayMetrics = context1.resources.displayMetrics
        // Same conversion for the width: 320 at density 2.625 gives exactly 840, which the ceiling
        // leaves unchanged.
        container.setMinimumWidth(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics1).toDouble()).toFloat().toInt())
        val bannerView: View = x.bannerView
        val parent: ViewParent? = bannerView.parent
        // An Android view can have only one parent, so a banner view that is still attached
        // elsewhere is logged and detached first; without this, addView would throw
        // IllegalStateException.
        if (parent is ViewGroup) {
            AdLog.warn(
                "Banner view provided from " +
                    (w.loadedAd.getOrThrow("The backing field has not yet been initialized.") as BannerAd)
                        .getResponseInfo().getAdSourceName() +
                    " already has a parent view. Removing its old parent.",
                null,
            )
            parent.removeView(bannerView)
        }
        container.addView(bannerView)
        return Unit
    }

    /**
     * Variant 22: runs an AdShowTask for the full-screen ad in slotX and the listener in slotW, on
     * the context supplied by the component graph's main context provider. It then logs once that
     * call has returned.
     */
    private fun showAdOnMain(outcome: Any?): Any? {
        val w = slotW as AdShowListener
        val label = resumeState
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(outcome)
        } else {
            ResultUtils.throwOnFailure(outcome)
            val u2 = (AdComponentRegistry.current() as AdComponentGraph).mainContextProvider.get() as CoroutineContextRef
            val mz = AdShowTask(slotX as FullScreenAd, w, null, 7)
            resumeState = 1
            val o2 = AsyncHelpers.withContextOf(u2, mz, this)
            val f = CoroutineState.COROUTINE_SUSPENDED
            if (o2 === f) {
                return f
            }
        }
        // Reached both when the show call completes without suspending and when the body resumes
        // at label 1 after it.
        Log.i("FoodStockPub", "Annonce affich\u00e9e")
        return Unit
    }

    /**
     * Variant 24: creates an OMID session for the session's messenger and registers the view with
     * it. It then starts the session, sends onSdkLoaded, and only after that stores the session in
     * the OMID holder. Two suspension points exist: label 1 after createSession, with the
     * messenger kept in slotV, and label 2 after sendEvent, with the session kept in slotV.
     */
    private fun startOmidSession(outcome: Any?): Any? {
        val w = slotW as AdWebViewSession
        val x = slotX as AdWebViewOmid
        val factory = x.omidFactory
        val label = resumeState
        val f = CoroutineState.COROUTINE_SUSPENDED
        val messenger: JavascriptMessenger
        var result = outcome
        if (label != 0) {
            if (label != 1) {
                // Label 2 means onSdkLoaded has been sent, so the saved session is stored and the
                // body ends.
                if (label == 2) {
                    val session = slotV as OmidAdSession?
                    ResultUtils.throwOnFailure(outcome)
                    x.omidSession = session
                    return Unit
                }
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            messenger = slotV as JavascriptMessenger
            ResultUtils.throwOnFailure(outcome)
        } else {
            ResultUtils.throwOnFailure(outcome)
            messenger = w.messenger
            val adConfig = x.adConfig
            val settings = adConfig.omidSettings
            val mediaType = settings.mediaType
            val verification = settings.verification
            // mediaType 1 makes the impression defined by JavaScript. Otherwise impression kind
            // ONE_PIXEL selects ONE_PIXEL, and anything else selects BEGIN_TO_RENDER. For example,
            // mediaType 2 with kind ONE_PIXEL gives ONE_PIXEL.
            val impressionType = if (mediaType == 1) {
                OmidImpressionType.DEFINED_BY_JAVASCRIPT
            } else if (adConfig.impressionKind == ImpressionKind.ONE_PIXEL) {
                OmidImpressionType.ONE_PIXEL
            } else {
                OmidImpressionType.BEGIN_TO_RENDER
            }
            // The same mediaType 1 test selects the VIDEO creative type; every other value gives
            // HTML_DISPLAY.
            val creativeType = if (mediaType == 1) OmidCreativeType.VIDEO else OmidCreativeType.HTML_DISPLAY
            val contentUrl = adConfig.contentUrl
            // The messenger is saved because the label-1 path reads it back from slotV rather than
            // from the session.
            slotV = messenger
            resumeState = 1
            result = OmidSessionFactory.createSession(factory, messenger, OmidOwner.JAVASCRIPT, impressionType, creativeType, verification, contentUrl, this)
            if (result === f) {
                return f
            }
        }
        val session = result as OmidAdSession?
        if (session == null) {
            return Unit
        }
        factory.registerView(session, w)
        val errorReporter = factory.errorReporter
        val startAction = StartSessionAction(session, 1)
        // An exception from starting the session is passed to the error reporter under
        // StartOmidSession, and the onSdkLoaded event is still sent.
        try {
            startAction.invoke()
        } catch (e1: Exception) {
            errorReporter.report("StartOmidSession", e1)
        }
        val payload = JsonObjectNode()
        // The session is kept across the sendEvent suspension so that label 2 can assign it to the
        // holder.
        slotV = session
        resumeState = 2
        if (messenger.sendEvent(payload, "onSdkLoaded", this) === f) {
            return f
        }
        x.omidSession = session
        return Unit
    }

    /**
     * Variant 25: passes the dispatcher, the name in slotW and the list in slotX to
     * TrackingDispatcher.dispatch, and suspends at label 1 until it finishes.
     */
    private fun sendTrackingEvent(outcome: Any?): Any? {
        val label = resumeState
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(outcome)
        } else {
            ResultUtils.throwOnFailure(outcome)
            val v = slotV as TrackingDispatcher
            val w = slotW as String
            val x = slotX as ArrayList<*>
            resumeState = 1
            val o2 = TrackingDispatcher.dispatch(v, w, x, this)
            val f = CoroutineState.COROUTINE_SUSPENDED
            if (o2 === f) {
                return f
            }
        }
        return Unit
    }

    // Records the failure on the trace, maps it to the SDK's exception types and closes the trace.
    private fun rethrowTraced(trace: Trace, closing: Trace, error: Throwable): Nothing {
        // Mapping order: FatalError escapes unchanged; timeouts and cancellations are not reported
        // as errors. TimeoutCancellation is tested before CancellationException, an AdException
        // passes through, and anything else is wrapped in AdInternalException. For example, an
        // IOException is reported and rethrown as AdInternalException.
        try {
            trace.recordFailure(error)
            if (error is FatalError) {
                throw error
            }
            if (error !is TimeoutCancellation && error !is CancellationException) {
                trace.reportError(error)
            }
            if (error is TimeoutCancellation) {
                throw AdTimeoutException(error)
            }
            if (error is CancellationException) {
                throw AdCancelledException(error)
            }
            if (error is AdException) {
                throw error
            }
            throw AdInternalException(error)
        } catch (e2: Throwable) {
            try {
                throw e2
            } finally {
                Closeables.closeFinally(closing, e2)
            }
        }
    }

    /**
     * Variant 26: opens a CUI_NAME_ADREQUEST trace, fills the trace context's request info from
     * the runner, runs load and returns its AdLoadResult. A FailureResult is reported before the
     * trace closes. Any exception on the way goes through rethrowTraced, which maps it and closes
     * the trace.
     */
    private fun loadAdRequest(outcome: Any?): Any? {
        val f = CoroutineState.COROUTINE_SUSPENDED
        val label = resumeState
        var result = outcome
        val trace: Trace
        val closing: Trace
        if (label == 0) {
            ResultUtils.throwOnFailure(outcome)
            val runner = slotX as AdRequestRunner
            val traceFactory = runner.traceFactory
            val traceName = TraceName.CUI_NAME_ADREQUEST
            // The request's string form is the single trace item only when a new trace is started;
            // the child-trace path passes an empty list instead.
            val list = ListUtils.singletonListOf(runner.request.toString())
            val traceContext = runner.traceContext
            val activeTrace = TraceRegistry.currentScope().activeTrace
            // Fallback ad unit id, used when the runner has no requestInfo or its id is null.
            val fallbackAdUnitId = ""
            // Nested traces start as a child of the active one, otherwise a new trace is opened.
            val started: Trace = if (activeTrace != null) {
                TraceRegistry.startChildTrace(traceName, EmptyItemList.instance, true)
            } else {
                TraceFactory.startTrace(traceFactory, traceName, list, traceContext)
            }
            val o2: Any? = try {
                val traceInfo = runner.traceContext.requestInfo
                traceInfo.adFormat = runner.adFormat
                traceInfo.request = runner.request
                val requestInfo = runner.requestInfo
                val adUnitId: String? = if (requestInfo != null) requestInfo.getAdUnitId() else null
                traceInfo.adUnitId = if (adUnitId != null) adUnitId else fallbackAdUnitId
                traceInfo.prefetch = false
                // The trace goes into both slotV and slotW before load, so the resume branch can
                // recover it for error mapping and for closing.
                slotV = started
                slotW = started
                // Label 2 marks a child trace and 1 a new one. Both resume through the same
                // branch, so the value only records which way the trace was opened.
                resumeState = if (activeTrace != null) 2 else 1
                runner.load(this)
            } catch (e3: Throwable) {
                rethrowTraced(started, started, e3)
            }
            if (o2 === f) {
                return f
            }
            result = o2
            trace = started
            closing = started
        } else if (label == 1 || label == 2) {
            closing = slotW as Trace
            trace = slotV as Trace
            try {
                ResultUtils.throwOnFailure(outcome)
            } catch (e2: Throwable) {
                rethrowTraced(trace, closing, e2)
            }
        } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        val loadResult: AdLoadResult = try {
            val loaded = result as AdLoadResult
            // A FailureResult is reported with false as the second argument but is still returned
            // to the caller, not thrown.
            if (loaded is FailureResult) {
                AdCoroutines.reportFailure(loaded, false)
            }
            loaded
        } catch (e2: Throwable) {
            rethrowTraced(trace, closing, e2)
        }
        // The trace is closed here only on success; failure paths close it inside rethrowTraced.
        Closeables.closeFinally(closing, null)
        return loadResult
    }

    /**
     * Variant 27: when enable_omid is true and omid_settings carries a non-empty omid_html, starts
     * an async HTML load on the OMID loader's scope. It stores the resulting deferred on the
     * config. Afterwards, whenever an omid_settings object exists, even with enable_omid false, it
     * builds OmidSettings from it.
     */
    private fun loadOmidSettings(outcome: Any?): Any? {
        val x = slotX as AdWebViewConfig
        val w = slotW as JsonObjectNode?
        val label = resumeState
        var cs: JsonObjectNode? = null
        var htmlLoad: Any?
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(outcome)
            htmlLoad = outcome
        } else {
            ResultUtils.throwOnFailure(outcome)
            val omidLoader = (slotV as AdWebViewConfigLoader).omidLoader
            resumeState = 1
            if (JsonValues.getBoolean(w, "enable_omid", false)) {
                val cs2: JsonObjectNode? = if (w != null) {
                    // Any exception from reading omid_settings is treated as if the object were
                    // absent.
                    try {
                        w.getObject("omid_settings")
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                if (cs2 != null) {
                    val mediaType = JsonValues.getInt(cs2, "media_type", -1)
                    // media_type 0 maps to 2, 1 maps to 1, and any other value, including the -1
                    // default, maps to 3. For example, media_type 0 gives mediaTypeCode = 2.
                    val mediaTypeCode = if (mediaType != 0) (if (mediaType != 1) 3 else 1) else 2
                    val i2 = MediaTypeMapping.ordinalMap[IntEnums.ordinal(mediaTypeCode)]
                    JsonValues.getBoolean(cs2, "javascript_session_service_enabled", true)
                    JsonValues.getString(cs2, "omid_partner_name", "")
                    val omidHtml = JsonValues.getString(cs2, "omid_html", "")
                    // Only a non-empty omid_html starts the load; otherwise htmlLoad stays null and
                    // omidHtmlLoad is not touched.
                    htmlLoad = if (omidHtml.length != 0) {
                        AdCoroutines.asyncIn(omidLoader.scope, null, OmidHtmlLoadTask(omidLoader, omidHtml, null), 3)
                    } else {
                        null
                    }
                } else {
                    htmlLoad = null
                }
            } else {
                htmlLoad = null
            }
            val f = CoroutineState.COROUTINE_SUSPENDED
            if (htmlLoad === f) {
                return f
            }
        }
        val deferred = htmlLoad as DeferredValue?
        if (deferred != null) {
            // A null deferred leaves any omidHtmlLoad already on the config in place.
            x.omidHtmlLoad = deferred
        }
        if (w != null) {
            try {
                cs = w.getObject("omid_settings")
            } catch (e: Exception) {
            }
        }
        if (cs != null) {
            val mediaType = JsonValues.getInt(cs, "media_type", -1)
            val mediaTypeCode: Int
            if (mediaType != 0) {
                if (mediaType != 1) {
                    mediaTypeCode = 3
                } else {
                    mediaTypeCode = 1
                }
            } else {
                mediaTypeCode = 2
            }
            // After the MediaTypeMapping lookup, mapped value 1 gives owner NONE and every other
            // mapped value gives JAVASCRIPT.
            val owner = when (MediaTypeMapping.ordinalMap[IntEnums.ordinal(mediaTypeCode)]) {
                1 -> OmidOwner.NONE
                else -> OmidOwner.JAVASCRIPT
            }
            val sessionServiceEnabled = JsonValues.getBoolean(cs, "javascript_session_service_enabled", true)
            val partnerName = JsonValues.getString(cs, "omid_partner_name", "")
            val omidHtml = JsonValues.getString(cs, "omid_html", "")
            // The mapped mediaTypeCode (1, 2 or 3), not the raw media_type, is stored, along with the
            // owner, the session-service flag, the partner name and the HTML.
            x.omidSettings = OmidSettings(mediaTypeCode, owner, sessionServiceEnabled, partnerName, omidHtml)
        }
        return Unit
    }

    /**
     * Variant 28: opens a CUI_NAME_STARTUP_WEBVIEW trace, as a child or as a new trace with an
     * empty TraceContext, then runs loadWebView and closes the trace. Failures are mapped through
     * rethrowTraced. The loader's startupSignal is completed on every exit except a suspension or
     * an unknown label: success, failure to open the trace, load failure or close failure.
     */
    private fun loadStartupWebView(outcome: Any?): Any? {
        val f = CoroutineState.COROUTINE_SUSPENDED
        val label = resumeState
        val trace: Trace
        val closing: Trace
        if (label == 0) {
            ResultUtils.throwOnFailure(outcome)
            val x: StartupWebViewLoader
            val started: Trace
            val child: Boolean
            try {
                x = slotX as StartupWebViewLoader
                val h = x.traceFactory
                val s = TraceName.CUI_NAME_STARTUP_WEBVIEW
                val a = EmptyItemList.instance
                // A fresh context with empty info objects is used, because this trace has no ad
                // request to describe.
                val fy = TraceContext(RequestTraceInfo(), AppTraceInfo(), SdkTraceInfo(), AdLoadTraceInfo())
                child = TraceRegistry.currentScope().activeTrace != null
                started = if (!child) {
                    TraceFactory.startTrace(h, s, a, fy)
                } else {
                    TraceRegistry.startChildTrace(s, a, true)
                }
            } catch (e3: Throwable) {
                (slotX as StartupWebViewLoader).startupSignal.complete()
                throw e3
            }
            val o2: Any? = try {
                slotV = started
                slotW = started
                // Label 2 for a child trace and 1 for a new one; both resume through the same
                // branch below.
                resumeState = if (child) 2 else 1
                StartupWebViewLoader.loadWebView(x, this)
            } catch (e3: Throwable) {
                // The nested try lets the signal complete after rethrowTraced has mapped the error
                // and closed the trace, and before the mapped error leaves the body.
                try {
                    rethrowTraced(started, started, e3)
                } catch (e5: Throwable) {
                    (slotX as StartupWebViewLoader).startupSignal.complete()
                    throw e5
                }
            }
            if (o2 === f) {
                return f
            }
            trace = started
            closing = started
        } else if (label == 1 || label == 2) {
            closing = slotW as Trace
            trace = slotV as Trace
            try {
                ResultUtils.throwOnFailure(outcome)
            } catch (e3: Throwable) {
                try {
                    rethrowTraced(trace, closing, e3)
                } catch (e5: Throwable) {
                    (slotX as StartupWebViewLoader).startupSignal.complete()
                    throw e5
                }
            }
        } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        // Closing the trace may throw; the signal is still completed before that exception
        // propagates.
        try {
            Closeables.closeFinally(closing, null)
        } catch (e: Throwable) {
            (slotX as StartupWebViewLoader).startupSignal.complete()
            throw e
        }
        (slotX as StartupWebViewLoader).startupSignal.complete()
        return Unit
    }

    /**
     * Builds a new instance with the same variant and captured slots, recasting each slot to the
     * type that variant's body reads; a slot of the wrong type fails here with ClassCastException.
     * Variants 1, 11 and 20 also store the lambda argument in slotV, which their bodies read as a
     * scope, a scope and a database. The copy starts at resumeState 0.
     */
    override fun create(value: Any?, completion: SuspendContinuation): SuspendContinuation {
        val x = slotX
        when (variant) {
            0 -> return SuspendDispatcher(slotV as AssetDownloader, slotW as URI, x as File, completion, 0)
            1 -> {
                val dispatcher = SuspendDispatcher(slotW as FlowCollectorRef, x as ChannelFlowRef, completion, 1)
                dispatcher.slotV = value
                return dispatcher
            }
            2 -> return SuspendDispatcher(
                slotV as InstallConfirmationManager,
                slotW as PendingInstallConfirmation,
                x as Activity?,
                completion,
                2,
            )
            3 -> return SuspendDispatcher(slotW as FetchRequestHandle, x as NativeResponse, completion, 3)
            4 -> return SuspendDispatcher(slotV as String?, slotW as AdListenerFunction?, completion, x as AdResponse?, 4)
            5 -> return SuspendDispatcher(slotV as String?, slotW as AdListenerFunction?, completion, x as Map<*, *>?, 5)
            6 -> return SuspendDispatcher(slotW as FlagLoader, x as CoroutineScopeRef, completion, 6)
            7 -> return SuspendDispatcher(slotV as DebugEventSource, slotW as Bundle?, x as String?, completion, 7)
            8 -> return SuspendDispatcher(slotV as String?, slotW as AdListenerFunction?, completion, x as FullScreenContentError?, 8)
            9 -> return SuspendDispatcher(slotV as AdImpressionTracker, slotW as AdEventPayload, x as AdConfiguration, completion, 9)
            10 -> return SuspendDispatcher(slotV as WebRequestInterceptor, slotW as AdWebViewClient, x as WebResourceRequest, completion, 10)
            11 -> {
                val w = slotW as StartCallback
                val dispatcher = SuspendDispatcher(x as SandboxJavascriptEngine, completion, w)
                dispatcher.slotV = value
                return dispatcher
            }
            12 -> return SuspendDispatcher(slotV as String?, slotW as AdListenerFunction?, completion, x as AdRequestInfo?, 12)
            13 -> return SuspendDispatcher(13, completion, x as AdOverlay)
            14 -> return SuspendDispatcher(slotV as DefaultPositionSender, slotW as JavascriptMessenger, x as Rect, completion, 14)
            15 -> return SuspendDispatcher(slotV as String?, slotW as AdListenerFunction?, completion, x as AdValue?, 15)
            16 -> return SuspendDispatcher(slotV as AdRenderCoordinator, slotW as AdWebViewSession, x as AdSessionComponents, completion, 16)
            17 -> return SuspendDispatcher(slotV as AssetPreloader, slotW as Map.Entry<*, *>, x as TimestampHolder, completion, 17)
            18 -> return SuspendDispatcher(18, completion, x as AdStateStore)
            19 -> return SuspendDispatcher(slotV as String, slotW as ResizeErrorSender, x as JavascriptMessenger, completion, 19)
            20 -> {
                val dispatcher = SuspendDispatcher(slotW as OfflinePingStore, x as OfflinePing, completion, 20)
                dispatcher.slotV = value
                return dispatcher
            }
            21 -> return SuspendDispatcher(slotV as BannerAd?, slotW as BannerAdPresenter, x as BannerAd, completion, 21)
            22 -> return SuspendDispatcher(slotV as AdShowOwner, slotW as AdShowListener, x as FullScreenAd, completion, 22)
            23 -> return SuspendDispatcher(slotV as AssetResolver, slotW as Context, x as AssetSpec, completion, 23)
            24 -> {
                val w = slotW as AdWebViewSession
                return SuspendDispatcher(x as AdWebViewOmid, w, completion)
            }
            25 -> return SuspendDispatcher(slotV as TrackingDispatcher, slotW as String, x as ArrayList<*>, completion, 25)
            26 -> return SuspendDispatcher(26, completion, x as AdRequestRunner)
            27 -> {
                val loader = slotV as AdWebViewConfigLoader
                val w = slotW as JsonObjectNode?
                return SuspendDispatcher(x as AdWebViewConfig, loader, w, completion)
            }
            28 -> return SuspendDispatcher(28, completion, x as StartupWebViewLoader)
            else -> return SuspendDispatcher(slotV as String?, slotW as AdListenerFunction?, completion, x as Bundle?, 29)
        }
    }

    /**
     * Starts one run. Variants 6, 13, 18, 24, 26 and 28 ignore the first argument and build their
     * instance directly; the rest go through create, so variants 1, 11 and 20 receive o1. Every
     * call runs a fresh instance from label 0 with Unit, so repeated invocations never share
     * resumeState or saved slots.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val x = slotX
        return when (variant) {
            6 -> SuspendDispatcher(slotW as FlagLoader, x as CoroutineScopeRef, o2 as SuspendContinuation, 6).invokeSuspend(Unit)
            13 -> SuspendDispatcher(13, o2 as SuspendContinuation, x as AdOverlay).invokeSuspend(Unit)
            18 -> SuspendDispatcher(18, o2 as SuspendContinuation, x as AdStateStore).invokeSuspend(Unit)
            24 -> {
                val w = slotW as AdWebViewSession
                SuspendDispatcher(x as AdWebViewOmid, w, o2 as SuspendContinuation).invokeSuspend(Unit)
            }
            26 -> SuspendDispatcher(26, o2 as SuspendContinuation, x as AdRequestRunner).invokeSuspend(Unit)
            28 -> SuspendDispatcher(28, o2 as SuspendContinuation, x as StartupWebViewLoader).invokeSuspend(Unit)
            else -> (create(o1, o2 as SuspendContinuation) as SuspendDispatcher).invokeSuspend(Unit)
        }
    }

    /**
     * Entry point for the first start and every resume: o1 is Unit on start and the callee's
     * result, possibly a failure, on resume. Variants 20 to 28 delegate to the private helpers
     * above, and the rest are handled inline.
     */
    override fun invokeSuspend(o1: Any?): Any? {
        when (variant) {
            // Variant 0: opens a stream for the URI, copies it into the file, closes both streams
            // and returns the file's Uri. An empty result only produces a warning. Any Exception
            // from opening or copying is wrapped in DownloadFailedException that carries the URL.
            0 -> {
                val w = slotW as URI
                val v = slotV as AssetDownloader
                val x = slotX as File
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0 && label != 1) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (label == 0) {
                    ResultUtils.throwOnFailure(o1)
                }
                val e: Exception = try {
                    val o3: Any?
                    if (label == 1) {
                        ResultUtils.throwOnFailure(o1)
                        o3 = o1
                    } else {
                        resumeState = 1
                        o3 = AssetDownloader.openStream(v, w, this)
                        if (o3 === f) {
                            return f
                        }
                    }
                    val closeable = o3 as Closeable
                    val j: Long = try {
                        val stream = closeable as InputStream
                        val stream1 = FileOutputStream(x)
                        // The inner try closes the output stream with the error attached before it
                        // propagates, and the outer try does the same for the input stream.
                        val copied = try {
                            StreamUtils.copy(stream, stream1, 8192)
                        } catch (e2: Throwable) {
                            try {
                                throw e2
                            } finally {
                                Closeables.closeFinally(stream1, e2)
                            }
                        }
                        stream1.close()
                        copied
                    } catch (e1: Throwable) {
                        try {
                            throw e1
                        } finally {
                            Closeables.closeFinally(closeable, e1)
                        }
                    }
                    Closeables.closeFinally(closeable, null)
                    // Zero copied bytes still returns the Uri; the log warning is the only sign of
                    // an empty asset.
                    if (j == 0L) {
                        Log.w(
                            "ExpoAsset",
                            "Asset downloaded to " + x +
                                " is empty. It might be conflicting with another asset, or corrupted.",
                        )
                    }
                    return Uri.fromFile(x)
                } catch (e1: Exception) {
                    e1
                }
                val s = w.toString()
                throw DownloadFailedException("Unable to download asset from url: " + s, e)
            }
            // Variant 1: turns the captured channel flow into a channel in the scope passed as the
            // lambda argument, then emits everything from that channel into the collector. It
            // suspends at label 1 until done.
            1 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val v = slotV as CoroutineScopeRef
                    val w = slotW as FlowCollectorRef
                    val gy = (slotX as ChannelFlowRef).produceIn(v)
                    resumeState = 1
                    val o3 = FlowChannels.emitAllFrom(w, gy, true, this)
                    // The inner expression maps any non-suspended result to Unit, so only
                    // COROUTINE_SUSPENDED ends the body early.
                    if ((if (o3 !== f) Unit else o3) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 2: bridges a Play task to this coroutine. A cancellable continuation wraps
            // the intercepted continuation, and success and failure listeners on the main-thread
            // executor hold it. getResult then returns either COROUTINE_SUSPENDED or a result that
            // is already available.
            2 -> {
                var o3: Any? = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(o1)
                        o3 = o1
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        o3 = null
                    }
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val v = slotV as InstallConfirmationManager
                    val w = slotW as PendingInstallConfirmation
                    val d = w.confirmationIntent
                    val x = slotX as Activity?
                    resumeState = 1
                    val pw1 = CancellableContinuationRef(1, ContinuationIntercepts.intercepted(this))
                    pw1.initCancellability()
                    val a: PlayTask
                    // Shows the confirmation dialog once; otherwise the task fails with an install error code.
                    if (x != null && !w.confirmationShown) {
                        if (d != null) {
                            // The flag is set before the activity starts, so a later call for the
                            // same pending confirmation gets the failed task with code -4 instead
                            // of a second dialog.
                            w.confirmationShown = true
                            val intent1 = Intent(x, PlayCoreDialogWrapperActivity::class.java)
                            intent1.putExtra("confirmation_intent", d)
                            val o4 = TaskSource()
                            // The receiver gets the manager's handler and the task source; the
                            // task taken from that source is the one the listeners below are
                            // attached to.
                            intent1.putExtra("result_receiver", ConfirmationResultReceiver(v.handler, o4))
                            x.startActivity(intent1)
                            a = o4.task
                        } else {
                            a = AsyncHelpers.failedTask(InstallError(-6))
                        }
                    } else {
                        a = AsyncHelpers.failedTask(InstallError(-4))
                    }
                    // Success goes through IndexedCallback 22 wrapped in SuccessListenerAdapter,
                    // and failure goes through FailureResumer; both hold pw1, the continuation
                    // this body resumes through.
                    val i1 = IndexedCallback(22, pw1)
                    val ic = SuccessListenerAdapter(i1)
                    val b = a.listenerQueue
                    val a1 = TaskExecutors.mainThread
                    b.enqueue(TaskListenerEntry(a1, ic))
                    a.flushListeners()
                    val hh1 = FailureResumer(pw1)
                    b.enqueue(TaskListenerEntry(a1 as Executor, hh1 as FailureListener))
                    a.flushListeners()
                    // A suspended result is returned unchanged, and label 1 then returns whatever
                    // value the continuation was resumed with.
                    val o4 = pw1.getResult()
                    if (o4 !== o3) {
                        o3 = o4
                    }
                }
                return o3
            }
            // Variant 3: streams the fetch response body through the native response, then
            // releases the request on the main dispatcher under NonCancellable whether or not
            // streaming failed. It then finishes the native response. Labels: 1 after streaming, 2
            // after release on success, 3 after release on failure, with the failure kept in
            // slotV.
            3 -> {
                val w = slotW as FetchRequestHandle
                val x = slotX as NativeResponse
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                var failure: Throwable? = null
                var released = false
                if (label == 0) {
                    ResultUtils.throwOnFailure(o1)
                    val g = w.response
                    // No response, or a response without a body, ends the body at once; the
                    // request is not released and the native response is not touched.
                    if (g == null) {
                        return Unit
                    }
                    val zs1 = g.body()
                    if (zs1 == null) {
                        return Unit
                    }
                    try {
                        resumeState = 1
                        if (NativeResponse.k(x, zs1, this) === f) {
                            return f
                        }
                    } catch (e1: Throwable) {
                        // A streaming failure is held, not thrown, so the request can be released
                        // before it propagates.
                        failure = e1
                    }
                } else if (label == 1) {
                    try {
                        ResultUtils.throwOnFailure(o1)
                    } catch (e1: Throwable) {
                        failure = e1
                    }
                } else if (label == 2) {
                    // Label 2: release has already finished, so the release step below is skipped.
                    ResultUtils.throwOnFailure(o1)
                    released = true
                } else if (label == 3) {
                    // Label 3: release has finished, so the saved streaming failure is rethrown
                    // now; if the resume itself carries a failure, throwOnFailure throws that one
                    // instead.
                    val e = slotV as Throwable
                    ResultUtils.throwOnFailure(o1)
                    throw e
                } else {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (failure != null) {
                    // The request is released on the main dispatcher before the failure is rethrown.
                    val b = MainDispatcherHolder.dispatcher
                    // NonCancellable keeps the release running even when this coroutine has been
                    // cancelled.
                    val u2 = b.plus(NonCancellableHolder.instance)
                    val yj = ReleaseRequestTask(0, null, w)
                    slotV = failure
                    resumeState = 3
                    // If release does not suspend, the failure is rethrown here; otherwise label 3
                    // rethrows it after the release resumes.
                    if (AsyncHelpers.withContextOf(u2, yj, this) !== f) {
                        throw failure
                    }
                    return f
                }
                if (!released) {
                    val b = MainDispatcherHolder.dispatcher
                    val u2 = b.plus(NonCancellableHolder.instance)
                    val yj = ReleaseRequestTask(0, null, w)
                    resumeState = 2
                    if (AsyncHelpers.withContextOf(u2, yj, this) === f) {
                        return f
                    }
                }
                // ERROR_RECEIVED takes a shorter path that skips BODY_COMPLETED. Other states pass
                // BODY_COMPLETED, and "didComplete" is passed first only when the state is
                // BODY_STREAMING_STARTED. Both paths end with readyForJSFinalization.
                if (x.m() == FetchResponseState.ERROR_RECEIVED) {
                    x.d.a.clear()
                    x.e("readyForJSFinalization")
                    return Unit
                } else {
                    if (x.m() == FetchResponseState.BODY_STREAMING_STARTED) {
                        x.e("didComplete")
                    }
                    x.t(FetchResponseState.BODY_COMPLETED)
                    x.e("readyForJSFinalization")
                    return Unit
                }
            }
            // Variant 4: logs the listener name, then calls the callback with the possibly null
            // AdResponse and suspends at label 1 until it returns. Variants 5, 8, 12 and 15 and
            // the else branch follow the same pattern with a different callback name and argument.
            4 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    SdkLog.logParts("Invoking function [onAdResponse] asynchronously on listener [", slotV as String?, "]", null)
                    val w = slotW as AdResponseCallback
                    val x = slotX as AdResponse?
                    resumeState = 1
                    if (w.invokeWith(x, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 5: same pattern with the response headers map, which may be null.
            5 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    SdkLog.logParts(
                        "Invoking function [onAdResponseHeaders] asynchronously on listener [",
                        slotV as String?,
                        "]",
                        null,
                    )
                    val w = slotW as AdResponseCallback
                    val x = slotX as Map<*, *>?
                    resumeState = 1
                    if (w.invokeWith(x, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 6: loads stored flags once per FlagLoader. It records the previous app exit
            // reason and reads and parses the stored flags. After too many sessions it resets
            // them, unless the crash check finds no recent crash; otherwise it installs them and
            // applies the stored config, and it clears the store on any error. Labels: 1
            // readFlags, 2 resetFlags, 3 readConfig, 4 apply, 5 clear.
            6 -> {
                val x = slotX as CoroutineScopeRef
                val w = slotW as FlagLoader
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label < 0 || label > 5) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Label 5 resumes after the store was cleared, marks flags as not ready and
                // finishes like the error path.
                if (label == 5) {
                    try {
                        ResultUtils.throwOnFailure(o1)
                        w.flagsReady.set(false)
                    } catch (e: Throwable) {
                        w.loadFinished.set(true)
                        throw e
                    }
                } else {
                    var v1: ActivityManager? = null
                    if (label == 0) {
                        ResultUtils.throwOnFailure(o1)
                        val h: AtomicBoolean = w.started
                        val b: Context = w.context
                        // getAndSet lets only the first run for a loader proceed; any later run
                        // returns Unit at once.
                        if (h.getAndSet(true)) {
                            return Unit
                        }
                        v1 = b.getSystemService(ActivityManager::class.java)
                        try {
                            // ApplicationExitInfo needs API 30. Only the first entry from the
                            // history is used, and a failure here is logged and does not stop the
                            // load.
                            if (Build.VERSION.SDK_INT >= 30) {
                                val list = ExitReasons.historicalFor(v1, b.packageName)
                                val info = CollectionsExt.firstOrNullOf(list) as ApplicationExitInfo?
                                if (info != null) {
                                    TraceRegistry.currentTrace().metadata().exitReason = info.reason
                                    TraceRegistry.currentTrace().metadata().exitStatus = info.status
                                }
                            }
                        } catch (e2: Throwable) {
                            AdCoroutines.log(4, "Failed to get previous app exit reason, flags may still be loaded.", e2)
                        }
                        // Launched on the captured scope without waiting, so it runs alongside the
                        // flag read.
                        AdCoroutines.asyncIn(x, null, FlagLoaderTask(w, null, 1), 3)
                    } else if (label == 1) {
                        // The ActivityManager survives the readFlags suspension in slotV, because
                        // the crash check below needs it.
                        v1 = slotV as ActivityManager?
                    }
                    // lateinit because only labels 0, 1, 3 and 4 assign it; after a reset at label
                    // 2 the code never reads it.
                    lateinit var v: StoredFlags
                    if (label == 3 || label == 4) {
                        v = slotV as StoredFlags
                    }
                    var loadError: Throwable? = null
                    var withoutFlags = false
                    try {
                        // step records the last stage reached in this call, so a resume at label 3
                        // goes on to apply the config and a resume at label 4 goes on to store the
                        // version.
                        var step = label
                        var o3: Any? = null
                        if (label == 0 || label == 1) {
                            val o4: Any?
                            if (label == 1) {
                                ResultUtils.throwOnFailure(o1)
                                o4 = o1
                            } else {
                                val c = w.flagStore
                                slotV = v1
                                resumeState = 1
                                o4 = FlagStore.readFlags(c, this)
                                if (o4 === f) {
                                    return f
                                }
                            }
                            v = o4 as StoredFlags
                            val z: Boolean
                            // flagsMissing becomes true only for a non-default record whose JSON
                            // is blank; a default record always gives false.
                            if (!v.isDefaultInstance()) {
                                val s = v.flagsJson()
                                z = TextChecks.isBlank(s)
                            } else {
                                z = false
                            }
                            w.flagsMissing = z
                            var cs: JsonObjectNode? = null
                            var parseError: Exception? = null
                            try {
                                val ed = JsonMapper()
                                val s = v.flagsJson()
                                cs = ed.fromJson(s, TypeRef(JsonObjectNode::class.java)) as JsonObjectNode?
                            } catch (e3: Exception) {
                                parseError = e3
                            }
                            // A parse failure is reported on the current trace, and its message,
                            // or its class name when the message is null, is added to
                            // errorMessages; the JSON is then treated as absent.
                            if (parseError != null) {
                                val mx = TraceRegistry.currentTrace()
                                mx.reportError(parseError)
                                val s = mx.metadata().errorMessages
                                val message = parseError.message
                                s.add(if (message == null) parseError.javaClass.name else message)
                                cs = null
                            }
                            if (cs != null) {
                                w.flagsParsed = true
                                val i1 = v.sessionCount()
                                // Threshold used when the flag is absent or cannot be read as a
                                // number.
                                var number: Number = 5
                                try {
                                    val xr = cs.getElement("gads:max_sessions_before_flag_reset")
                                    number = xr.asNumber()
                                } catch (e2: Exception) {
                                }
                                // Too many sessions in a row: flags are reset unless the exit history shows no crash.
                                var resetFlags = false
                                // The threshold is clamped to 1..10: a stored value of 25 becomes
                                // 10 and 0 becomes 1. Under the default of 5, a session count of 7
                                // marks the flags for reset.
                                if (i1 >= Math.max(1, Math.min(number.toInt(), 10))) {
                                    resetFlags = true
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        var b: Boolean = true
                                        try {
                                            val xr = cs.getElement("gads:use_previous_exit_reasons_for_crash_loop_detection")
                                            b = xr.asBooleanValue()
                                        } catch (e2: Exception) {
                                        }
                                        if (b) {
                                            try {
                                                // An exception from the crash check, including one
                                                // from the non-null assertion on v1, is logged and
                                                // keeps resetFlags true.
                                                if (!FlagLoader.hadRecentCrash(w, v1!!, cs)) {
                                                    resetFlags = false
                                                }
                                            } catch (e2: Throwable) {
                                                AdCoroutines.log(4, "Failed to get previous app exit reasons, flags will be reset.", e2)
                                            }
                                        }
                                    }
                                }
                                if (resetFlags) {
                                    // Nothing needs to survive the reset suspension, so slotV is
                                    // cleared.
                                    slotV = null
                                    resumeState = 2
                                    if (FlagLoader.resetFlags(w, this) === f) {
                                        return f
                                    }
                                    step = 2
                                } else {
                                    // The parsed flags are installed before readConfig, and the
                                    // StoredFlags record stays in slotV for the version step.
                                    w.flags = cs
                                    val c = w.flagStore
                                    slotV = v
                                    resumeState = 3
                                    o3 = FlagStore.readConfig(c, this)
                                    if (o3 === f) {
                                        return f
                                    }
                                    step = 3
                                }
                            } else {
                                // Flags that could not be parsed launch another loader task; the
                                // body then sets loadFinished and returns without the completion
                                // task.
                                AdCoroutines.asyncIn(x, null, FlagLoaderTask(w, null, 2), 3)
                                withoutFlags = true
                            }
                        } else if (label == 3) {
                            ResultUtils.throwOnFailure(o1)
                            o3 = o1
                        } else {
                            ResultUtils.throwOnFailure(o1)
                        }
                        if (step == 3) {
                            val mc = o3 as ConfigSnapshot?
                            if (mc != null) {
                                val d = w.configApplier
                                slotV = v
                                resumeState = 4
                                if (ConfigApplier.apply(d, mc, this) === f) {
                                    return f
                                }
                            }
                            step = 4
                        }
                        if (step == 4) {
                            // The stored record's version is published only after the config step,
                            // and a further loader task is launched without waiting.
                            w.flagVersion.set(v.version())
                            AdCoroutines.asyncIn(x, null, FlagLoaderTask(w, null, 0), 3)
                        }
                    } catch (e1: Throwable) {
                        loadError = e1
                    }
                    // Any failure in the stages above marks flagsApplied false on the trace,
                    // reports the error and replaces the flags with an empty object. It then
                    // clears the store at label 5. A failure during this cleanup still sets
                    // loadFinished before propagating.
                    if (loadError != null) {
                        try {
                            val mx = TraceRegistry.currentTrace()
                            mx.metadata().flagsApplied = false
                            mx.reportError(loadError)
                            val cs = JsonObjectNode()
                            w.flags = cs
                            val c1 = w.flagStore
                            slotV = null
                            resumeState = 5
                            if (c1.clear(this) === f) {
                                return f
                            }
                            w.flagsReady.set(false)
                        } catch (e: Throwable) {
                            w.loadFinished.set(true)
                            throw e
                        }
                    } else if (withoutFlags) {
                        w.loadFinished.set(true)
                        return Unit
                    }
                }
                // Reached after the reset, apply and error paths: loadFinished is set, and the
                // completion task is launched on the captured scope.
                w.loadFinished.set(true)
                AdCoroutines.asyncIn(x, null, FlagLoadCompletionTask(0, null, w), 3)
                return Unit
            }
            // Variant 7: passes the bundle and string to the source's event logger with 3 as the
            // second argument, suspending at label 1 until it returns.
            7 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val b = (slotV as DebugEventSource).eventLogger
                    val w = slotW as Bundle?
                    val x = slotX as String?
                    resumeState = 1
                    if (EventLogger.logEvent(b, 3, w, x) === f) {
                        return f
                    }
                }
                return Unit
            }
            8 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    SdkLog.logParts(
                        "Invoking function [onAdFailedToShowFullScreenContent] asynchronously on listener [",
                        slotV as String?,
                        "]",
                        null,
                    )
                    val w = slotW as AdEventCallback
                    val x = slotX as FullScreenContentError?
                    resumeState = 1
                    if (w.invokeWith(x, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 9: schedules the payload for the configuration through the tracker's ping
            // scheduler with 0L as the third argument, suspending at label 1.
            9 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val e = (slotV as AdImpressionTracker).pingScheduler
                    val w = slotW as AdEventPayload
                    val x = slotX as AdConfiguration
                    resumeState = 1
                    if (e.schedule(w, x, 0L, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 10: returns what the interceptor produces for the request, using the
            // client's messenger. A suspended marker passes up, and label 1 returns the resumed
            // value as the body's result.
            10 -> {
                var o3: Any? = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(o1)
                        o3 = o1
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        o3 = null
                    }
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val v = slotV as WebRequestInterceptor
                    val b = (slotW as AdWebViewClient).messenger
                    val x = slotX as WebResourceRequest
                    resumeState = 1
                    val o4 = v.intercept(b, x, this)
                    if (o4 !== o3) {
                        o3 = o4
                    }
                }
                return o3
            }
            // Variant 11: starts two SandboxSetupTask jobs on the scope passed as the lambda
            // argument. It waits for the one built with 2 to give an IsolateConfig and calls
            // onStarted, then waits for the one built with 1 to give the sandbox and initializes
            // the isolates. Failures come back as result objects, not exceptions. Labels: 1 first
            // await, 2 second await, 3 after initialization.
            11 -> {
                val o3: Any? = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 3) {
                    val v: IsolateConfig
                    val o4: Any?
                    if (label == 2) {
                        v = slotV as IsolateConfig
                        ResultUtils.throwOnFailure(o1)
                        o4 = o1
                    } else {
                        val v1: DeferredValue
                        val o5: Any?
                        if (label == 1) {
                            v1 = slotV as DeferredValue
                            ResultUtils.throwOnFailure(o1)
                            o5 = o1
                        } else if (label == 0) {
                            ResultUtils.throwOnFailure(o1)
                            val v2 = slotV as CoroutineScopeRef
                            val nr = AsyncHelpers.asyncOf(v2, null, SandboxSetupTask(slotX as SandboxJavascriptEngine, null, 2), 3)
                            // Both jobs are started before either is awaited, so they run at the
                            // same time; the second deferred is kept in slotV across the first
                            // await.
                            v1 = AsyncHelpers.asyncOf(v2, null, SandboxSetupTask(slotX as SandboxJavascriptEngine, null, 1), 3)
                            slotV = v1
                            resumeState = 1
                            o5 = nr.awaitResult(this)
                            if (o5 === o3) {
                                return o3
                            }
                        } else {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        val ca = o5 as OperationResult
                        if (ca !is SuccessResult) {
                            if (ca is FailureResult) {
                                // A FailureResult from the first job is returned as is, so
                                // onStarted is never called and the second job is not awaited.
                                return ca
                            }
                            WhenChecks.noBranch()
                            return null
                        }
                        v = ca.value as IsolateConfig
                        (slotW as StartCallback).invoke()
                        // onStarted has already run by now; the config is kept in slotV across the
                        // second await.
                        slotV = v
                        resumeState = 2
                        o4 = v1.awaitValue(this)
                        if (o4 === o3) {
                            return o3
                        }
                    }
                    val ca = o4 as OperationResult
                    if (ca !is SuccessResult) {
                        if (ca is FailureResult) {
                            // Only an ErrorResult supplies its error as the cause; other failure
                            // kinds give a null cause in the wrapped SandboxException.
                            val j = if (ca is ErrorResult) ca else null
                            return ErrorResult(
                                SandboxException("Failed to create JavaScriptSandbox: " + ca, if (j != null) j.error else null),
                                0,
                                null,
                                6,
                            )
                        }
                        WhenChecks.noBranch()
                        return null
                    }
                    val b = ca.value as JsSandbox
                    val x = slotX as SandboxJavascriptEngine
                    val get = x.isolateCount.get()
                    slotV = null
                    resumeState = 3
                    if (SandboxJavascriptEngine.initializeIsolates(x, b, v, get, this) === o3) {
                        return o3
                    }
                } else {
                    ResultUtils.throwOnFailure(o1)
                }
                // After initialization, a non-zero isolateCount means success. At zero, the ready
                // flag, a stopped engine and plain failure are checked in that order.
                if ((slotX as SandboxJavascriptEngine).isolateCount.get() != 0) {
                    return SuccessResult(Unit)
                }
                val get = (slotX as SandboxJavascriptEngine).isolatesReady.get()
                val x = slotX as SandboxJavascriptEngine
                if (get) {
                    return SandboxJavascriptEngine.readyResult(x)
                }
                if (x.stopped) {
                    return StoppedResult("SandboxJavascriptEngine is stopped", 1)
                }
                return ErrorResult(SandboxException("Failed to initialize any isolates", null), 0, null, 6)
            }
            12 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    SdkLog.logParts(
                        "Invoking function [onSignalCollectionStarted] asynchronously on listener [",
                        slotV as String?,
                        "]",
                        null,
                    )
                    val w = slotW as AdResponseCallback
                    val x = slotX as AdRequestInfo?
                    resumeState = 1
                    if (w.invokeWith(x, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 13: waits the page-close delay from flags, 5 seconds by default. Then, under
            // the overlay's close mutex, it closes the page unless it is already closed. The mutex
            // is unlocked on success and on any failure after locking. Labels: 1 after the delay,
            // 2 after locking, 3 after closePage.
            13 -> {
                var x = slotX as AdOverlay
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                val v: MutexRef
                if (label == 3) {
                    v = slotV as MutexRef
                    try {
                        ResultUtils.throwOnFailure(o1)
                    } catch (e: Throwable) {
                        v.unlock(null)
                        throw e
                    }
                } else {
                    if (label == 2) {
                        x = slotW as AdOverlay
                        v = slotV as MutexRef
                        ResultUtils.throwOnFailure(o1)
                    } else {
                        if (label == 1) {
                            ResultUtils.throwOnFailure(o1)
                        } else if (label == 0) {
                            ResultUtils.throwOnFailure(o1)
                            val e1 = x.flags
                            val l = Durations.durationOf(5, DurationUnitRef.SECONDS)
                            val a = (e1.getValue(
                                "gads:ad_overlay:delay_page_close_timeout_ms",
                                DurationValue(l),
                                FlagParsers.durationParser,
                            ) as DurationValue).rawValue
                            resumeState = 1
                            if (Delays.delayFor(a, this) === f) {
                                return f
                            }
                        } else {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // Label 1 and a delay that did not suspend both fall through to locking;
                        // the mutex and overlay are kept for label 2.
                        v = x.closeMutex
                        slotV = v
                        slotW = x
                        resumeState = 2
                        if (v.lock(this) === f) {
                            return f
                        }
                    }
                    try {
                        if (!x.closed) {
                            slotV = v
                            // slotW is cleared because nothing after closePage reads the overlay
                            // from it.
                            slotW = null
                            resumeState = 3
                            if (x.closePage(this) === f) {
                                return f
                            }
                        }
                    } catch (e: Throwable) {
                        v.unlock(null)
                        throw e
                    }
                }
                val unit = Unit
                v.unlock(null)
                return unit
            }
            // Variant 14: sends the rectangle's left, top, width and height as x, y, width and
            // height in an onDefaultPositionReceived event. For example, Rect(10, 20, 110, 70)
            // sends x 10, y 20, width 100 and height 50.
            14 -> {
                val x = slotX as Rect
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val w = slotW as JavascriptMessenger
                    val left = x.left
                    val top = x.top
                    val width = x.width()
                    val height = x.height()
                    resumeState = 1
                    val cs = JsonObjectNode()
                    cs.addNumber("x", left)
                    cs.addNumber("y", top)
                    cs.addNumber("width", width)
                    cs.addNumber("height", height)
                    val o3 = w.sendEvent(cs, "onDefaultPositionReceived", this)
                    if ((if (o3 !== f) Unit else o3) === f) {
                        return f
                    }
                }
                return Unit
            }
            15 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    SdkLog.logParts("Invoking function [onAdPaid] asynchronously on listener [", slotV as String?, "]", null)
                    val w = slotW as AdEventCallback
                    val x = slotX as AdValue?
                    resumeState = 1
                    if (w.invokeWith(x, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 16: renders with the coordinator's ad config and a renderer obtained from
            // the session components' provider at this call, suspending at label 1.
            16 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val v = slotV as AdRenderCoordinator
                    val w = slotW as AdWebViewSession
                    val f1 = v.adConfig
                    val ql = (slotX as AdSessionComponents).rendererProvider.get() as AdRenderer
                    resumeState = 1
                    if (AdRendering.render(v, w, f1, ql, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 17: preloads one map entry. The key must be a String and the value an
            // AssetSpec, or the casts throw; the holder's current value is passed along.
            17 -> {
                val w = slotW as Map.Entry<*, *>
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val v = slotV as AssetPreloader
                    val s = w.key as String
                    val ne1 = w.value as AssetSpec
                    val a = (slotX as TimestampHolder).value
                    resumeState = 1
                    if (AssetPreloader.preload(v, s, ne1, a, this) === f) {
                        return f
                    }
                }
                return Unit
            }
            // Variant 18: under the store's mutex, calls AdStateStore.update with Long.MAX_VALUE
            // and the fixed argument 487, and unlocks afterwards, also on failure. Labels: 1 after
            // locking, with the store in slotW, and 2 after the update.
            18 -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                val v: MutexRef
                if (label == 2) {
                    v = slotV as MutexRef
                    try {
                        ResultUtils.throwOnFailure(o1)
                    } catch (e: Throwable) {
                        v.unlock(null)
                        throw e
                    }
                } else {
                    val w: AdStateStore
                    if (label == 1) {
                        w = slotW as AdStateStore
                        v = slotV as MutexRef
                        ResultUtils.throwOnFailure(o1)
                    } else if (label == 0) {
                        ResultUtils.throwOnFailure(o1)
                        w = slotX as AdStateStore
                        v = w.mutex
                        slotV = v
                        slotW = w
                        resumeState = 1
                        if (v.lock(this) === f) {
                            return f
                        }
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        val l: Long = Long.MAX_VALUE
                        slotV = v
                        slotW = null
                        resumeState = 2
                        if (AdStateStore.update(w, null, null, 0, l, null, null, null, null, this, 487) === f) {
                            return f
                        }
                    } catch (e: Throwable) {
                        v.unlock(null)
                        throw e
                    }
                }
                val unit = Unit
                v.unlock(null)
                return unit
            }
            // Variant 19: logs the message with 6 as the first argument, then sends it through the
            // messenger as an error tagged resize, suspending at label 1.
            19 -> {
                val v = slotV as String
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    AdCoroutines.log(6, v, null)
                    val x = slotX as JavascriptMessenger
                    resumeState = 1
                    if (JsEventSender.sendError(x, v, "resize", this) === f) {
                        return f
                    }
                }
                return Unit
            }
            20 -> return insertOfflinePing(o1)
            21 -> return attachBannerView(o1)
            22 -> return showAdOnMain(o1)
            // Variant 23: returns the resolver's result for the context and spec. A suspended
            // marker passes up, and label 1 returns the resumed value.
            23 -> {
                var o3: Any? = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(o1)
                        o3 = o1
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        o3 = null
                    }
                } else {
                    ResultUtils.throwOnFailure(o1)
                    val v = slotV as AssetResolver
                    val w = slotW as Context
                    val x = slotX as AssetSpec
                    resumeState = 1
                    val o4 = v.resolve(w, x, this)
                    if (o4 !== o3) {
                        o3 = o4
                    }
                }
                return o3
            }
            24 -> return startOmidSession(o1)
            25 -> return sendTrackingEvent(o1)
            26 -> return loadAdRequest(o1)
            27 -> return loadOmidSettings(o1)
            28 -> return loadStartupWebView(o1)
            else -> {
                val f = CoroutineState.COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o1)
                } else {
                    ResultUtils.throwOnFailure(o1)
                    SdkLog.logParts(
                        "Invoking function [onAdMetadataChanged] asynchronously on listener [",
                        slotV as String?,
                        "]",
                        null,
                    )
                    val w = slotW as AdMetadataCallback
                    val x = slotX as Bundle?
                    resumeState = 1
                    if (w.invokeWith(x, this) === f) {
                        return f
                    }
                }
                return Unit
            }
        }
    }
}
