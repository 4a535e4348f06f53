/*
 * Groups static helpers for unrelated jobs. These include typed readers for React Native
 * ReadableMap props that give null for absent, null or wrongly typed keys, stream copying and
 * quiet closing, and a self-permission check that also consults app ops. Other helpers set up the
 * Cronet engine and logger from a telemetry manifest flag, turn an ad response JSON map into one
 * config object, and resume a continuation with a pending task's result. The abstract methods
 * leave margin, sheet offset, velocity and UTF-8 handling to subclasses. The only shared mutable
 * state is cronetLogger, guarded by the class lock.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.chromium.net.impl.ImplVersion;

public abstract class ReactScreenHelper {

    /**
     * Created at most once by getCronetLogger under the class lock and reused by every later call.
     */
    public static CronetLogger cronetLogger;

    public static final NamedToken moduleNotifier = new NamedToken("InvalidModuleNotifier", 9);

    /**
     * One-element array holding the stateListAnimator attribute id.
     */
    public static final int[] stateListAnimatorAttrs = { android.R.attr.stateListAnimator };

    public static final Dispatcher emptyDispatcher = new Dispatcher(2);

    public static final void collectPrimaryKindNames(final NameRegistry registry) {

        // getClass() here only forces a null check on the token.
        KindTokens.primaryToken.getClass();
        EntryList entries = PrimaryKind.entries;
        // Presized from the entry list so adding each kind's value does not grow the list; entries
        // are walked in list order through IndexedIterator starting at 0.
        ArrayList names = new ArrayList(CollectionSizes.sizeOrDefault(entries));
        IndexedIterator iterator = new IndexedIterator(0, entries);

        while (iterator.hasNext()) {

            PrimaryKind kind = (PrimaryKind) iterator.next();
            names.add(kind.value);

        }

    }

    /**
     * Same walk as collectPrimaryKindNames, over SecondaryKind.entries and their value fields.
     */
    public static final void collectSecondaryKindNames(final NameRegistry registry) {

        KindTokens.secondaryToken.getClass();
        EntryList entries = SecondaryKind.entries;
        ArrayList names = new ArrayList(CollectionSizes.sizeOrDefault(entries));
        IndexedIterator iterator = new IndexedIterator(0, entries);

        while (iterator.hasNext()) {

            SecondaryKind kind = (SecondaryKind) iterator.next();
            names.add(kind.value);

        }

    }

    /**
     * Turns handler names into top-prefixed event names. onPress loses its first two characters
     * and becomes "top" + "Press" = topPress, while a name not starting with on is returned
     * unchanged.
     */
    public static final String toTopEventName(final String eventName) {

        String name = eventName;
        name.getClass();

        if (StringChecks.startsWith(name, "on", false)) {

            name = "top".concat(name.substring(2));

        }

        return name;

    }

    public static final Integer readColor(
        final ReadableMap readableMap,
        final Context context,
        final String key
    ) {

        ReadableMap map = readableMap;
        map.getClass();

        Context ctx = context;
        ctx.getClass();

        try {

            // A Number prop is taken directly as an int color, a Map goes through
            // ColorPropConverter with the context, and any other type yields null.
            return switch (map.getType(key)) {

                case Number -> map.getInt(key);
                case Map -> ColorPropConverter.getColor(map.getMap(key), ctx);
                default -> null;

            };
        }
        catch (Exception ex) {

            // Failures while reading or converting are logged with the key and the exception
            // message and become null instead of being thrown.
            Log.w(
                "ReadableMapExt",
                "[RNScreens] Could not parse color for key '" + key + "': " + ex.getMessage()
            );
            return null;
        }
    }

    public static final byte[] readAllBytes(final InputStream inputStream) throws IOException {

        InputStream is = inputStream;
        is.getClass();

        // Sizes the buffer at the larger of 8192 and available(). For example, it starts at 20000
        // when that many bytes are already available, so a fully buffered stream needs no
        // regrowth.
        int cap = Integer.max(8192, is.available());
        ByteArrayOutputStream out = new ByteArrayOutputStream(cap);

        // Reads to end of stream in 8192-byte chunks; IOExceptions propagate to the caller.
        copyStream(is, out, 8192);

        byte[] bytes = out.toByteArray();
        bytes.getClass();
        return bytes;
    }

    public static final Integer readOptionalColor(
        final ReadableMap readableMap,
        final Context context,
        final String key
    ) {

        ReadableMap map = readableMap;
        Context ctx = context;

        // Only present, non-null values reach readColor; otherwise null is returned directly.
        if (map.hasKey(key) && !map.isNull(key)) {
            return readColor(map, ctx, key);
        }
        return null;
    }

    public static final String readImageIconUri(final ReadableMap readableMap) {

        ReadableMap map = readableMap;
        String key = "imageIconResource";

        // Only a map under imageIconResource is examined, and its uri string is returned; any
        // other shape, or a null uri, gives null.
        if (map.hasKey(key) && map.getType(key) == ReadableType.Map) {

            ReadableMap nested = map.getMap(key);

            if (nested != null) {

                String uri = nested.getString("uri");

                if (uri != null) {
                    return uri;
                }
            }
        }
        return null;
    }

    public static final Boolean readOptionalBoolean(final ReadableMap readableMap, final String key) {

        ReadableMap map = readableMap;

        // The type check makes a present value of another type give null instead of being read as
        // a boolean.
        if (map.hasKey(key) && !map.isNull(key) && map.getType(key) == ReadableType.Boolean) {
            return map.getBoolean(key);
        }
        return null;
    }

    public static final Integer readColorOrNull(
        final ReadableMap readableMap,
        final Context context,
        final String key
    ) {

        ReadableMap receiver = readableMap;
        Context ctx = context;

        // Unlike readOptionalColor, this variant null-checks the map and context up front through
        // getClass().
        receiver.getClass();
        ctx.getClass();

        if (receiver.hasKey(key) && !receiver.isNull(key)) {
            return readColor(receiver, ctx, key);
        }
        return null;
    }

    public static final Float readOptionalFloat(final ReadableMap readableMap, final String key) {

        ReadableMap map = readableMap;

        // The number is read as a double and narrowed to float, so precision beyond float is lost;
        // for example, 0.1 becomes 0.1f.
        if (map.hasKey(key) && !map.isNull(key) && map.getType(key) == ReadableType.Number) {
            return (float) map.getDouble(key);
        }
        return null;
    }

    public static final String readOptionalString(final ReadableMap readableMap, final String key) {

        ReadableMap map = readableMap;

        // Present strings are returned as read, and absent, null or non-string values give null.
        if (map.hasKey(key) && !map.isNull(key) && map.getType(key) == ReadableType.String) {

            return map.getString(key);

        }
        return null;
    }

    public static final String requireString(final ReadableMap props, final String key) {

        String value = props.getString(key);

        if (value != null) {

            return value;

        }

        // A null value is reported as "[RNScreens] <key> property must not be null."; null is
        // returned only if Errors.report returns.
        String message = TextJoiner.join("[RNScreens] ", key, " property must not be null.");

        Errors.report(message);
        return null;
    }

    public static final void resumeWithResult(
        final PendingTask pendingTask,
        final Continuation cont,
        final boolean direct
    ) {

        // The state is taken once from the pending task. A non-null exception becomes a Failure
        // outcome; otherwise the success value is passed on.
        Object state = pendingTask.takeState();

        Throwable exception = pendingTask.exceptionOf(state);
        Object outcome =
            (exception != null)
            ? new Failure(exception)
            : pendingTask.successValueOf(state);

        // Without direct, the outcome simply goes through cont's own resumeWith.
        if (!direct) {

            cont.resumeWith(outcome);
            return;

        }

        cont.getClass();

        // The direct path requires cont to be a DispatchedContinuation. It resumes the delegate on the
        // current thread with stateKey installed in the delegate's context.
        Continuation delegate = ((DispatchedContinuation) cont).delegate;
        Object key = ((DispatchedContinuation) cont).stateKey;

        ExecutionContext ctx = delegate.getContext();

        // When the returned token is not NO_STATE, Undispatched.attach supplies a runner that
        // later decides whether the context is restored here.
        Object token = ThreadContexts.updateContext(ctx, key);

        UndispatchedCoroutine runner =
            (token != ThreadContexts.NO_STATE)
            ? Undispatched.attach(delegate, ctx, token)
            : null;

        boolean success = true;

        try {

            delegate.resumeWith(outcome);

        }
        catch (Throwable error) {

            success = false;

            // Restores the thread context before rethrowing unless an attached runner's
            // clearContext() returns false. The finally block applies the same rule only on a
            // normal return, so each path restores at most once.
            if (runner == null || runner.clearContext()) {

                ThreadContexts.restoreContext(ctx, token);

            }

            throw error;

        }
        finally {

            if (success) {

                if (runner == null || runner.clearContext()) {

                    ThreadContexts.restoreContext(ctx, token);

                }
            }
        }
    }

    public static void applyElevationAnimator(final ElevationView view, final float elevation) {

        // The duration comes from an integer resource and is used for the two animated
        // transitions.
        int duration = view.getResources().getInteger(2131296258);
        StateListAnimator animator = new StateListAnimator();
        int[] pressedState = { android.R.attr.state_enabled, 2130904220, -2130904221 };
        ObjectAnimator lowered = ObjectAnimator.ofFloat(view, "elevation", new float[] { 0.0F });
        long durationMillis = duration;
        // StateListAnimator uses the first state set that matches, so the more specific set is
        // added first and drops the elevation to 0. A view that is merely enabled animates to the
        // given elevation, and the empty set catches every other state and jumps to 0 with zero
        // duration.
        animator.addState(pressedState, lowered.setDuration(durationMillis));
        animator.addState(new int[] { android.R.attr.state_enabled },
            ObjectAnimator.ofFloat(view, "elevation", new float[] { elevation }).setDuration(durationMillis));
        animator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", new float[] { 0.0F }).setDuration(0L));
        view.setStateListAnimator(animator);
    }

    public static final void collectTertiaryKindNames(final NameRegistry registry) {

        KindTokens.tertiaryToken.getClass();
        EntryList entries = TertiaryKind.entries;
        ArrayList names = new ArrayList(CollectionSizes.sizeOrDefault(entries));
        IndexedIterator iterator = new IndexedIterator(0, entries);

        while (iterator.hasNext()) {

            TertiaryKind kind = (TertiaryKind) iterator.next();
            names.add(kind.value);

        }

    }

    public static EngineBuilder createEngineBuilder(final Context context, final CronetSource source) {

        // Telemetry defaults to on for the CRONET_SOURCE_PLATFORM and CRONET_SOURCE_PLAY_SERVICES
        // sources. The manifest value android.net.http.EnableTelemetry overrides that default when
        // present.
        boolean telemetryDefault = source == CronetSource.CRONET_SOURCE_PLATFORM
            || source == CronetSource.CRONET_SOURCE_PLAY_SERVICES;
        boolean telemetryEnabled = ManifestFlags.read(context)
            .getBoolean("android.net.http.EnableTelemetry", telemetryDefault);
        ImplVersion.getCronetVersion();
        return EngineBuilders.create(context, false, telemetryEnabled);
    }

    public static CronetLogger getCronetLogger(final Context context, final CronetSource source) {

        CronetLogger logger;
        synchronized (ReactScreenHelper.class) {

            // The full logger is tried only on API 30 and above, only while none is cached, and
            // only when telemetry resolves to true under the same default rule as
            // createEngineBuilder.
            if (ReactScreenHelper.cronetLogger == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                boolean telemetryDefault = source == CronetSource.CRONET_SOURCE_PLATFORM
                    || source == CronetSource.CRONET_SOURCE_PLAY_SERVICES;

                if (ManifestFlags.read(context).getBoolean("android.net.http.EnableTelemetry", telemetryDefault)) {

                    try {
                        ReactScreenHelper.cronetLogger = new CronetLoggerImpl();
                    }
                    catch (Exception e) {
                        // A failing constructor is logged and leaves the field null, so the
                        // fallback below takes over.
                        Log.e("cn_".concat("ai5"), "Exception creating an instance of CronetLoggerImpl", e);
                    }
                }
            }

            // After the first call the cached logger is never null, and later calls return it
            // whatever context or source they pass.
            if (ReactScreenHelper.cronetLogger == null) {
                ReactScreenHelper.cronetLogger = new FallbackCronetLogger();
            }

            logger = ReactScreenHelper.cronetLogger;
        }
        return logger;
    }

    public static final CompletableValue createWithValue(final Object value) {

        // Returns a CompletableValue that is already completed with the given value.
        CompletableValue completed = new CompletableValue();
        completed.complete(value);

        return completed;
    }

    public static ads_mobile_sdk.uz parseResponseConfig(
        final JsonMap adResponse,
        ads_mobile_sdk.ey0 flags
    ) {

        ArrayList urls = new ArrayList();

        // Defaults used when a key is absent are one parallel renderer, a refresh interval of
        // zero, and a refresh load delay of 0 plus one second.
        int scale = Durations.scale;
        int parallel = 1;
        DurationUnit seconds = DurationUnit.SECONDS;
        long oneSecond = DurationFactory.of(1, seconds);
        long interval = 0L;
        long refreshDelay = Durations.plus(0L, oneSecond);

        // The map fields start as empty JsonMaps and throttle starts as null. Missing bidding,
        // extras, inspector or header data therefore reach the config as empty maps rather than
        // null.
        JsonMap bidding = new JsonMap();
        JsonMap respExtra = new JsonMap();
        JsonMap inspector = new JsonMap();
        JsonMap headers = new JsonMap();

        String replacement = "";
        ads_mobile_sdk.rt publicError = null;
        boolean idless = false;
        boolean persistent = false;
        String eventId = "";
        String backend = "";
        int code = 0;
        boolean crossProcess = false;
        long latency = 0L;
        String gwsQueryId = "";
        String responseBody = "";
        JsonMap throttle = null;
        String postBody = "";
        String request = "";

        // A null adResponse skips parsing, and the config is built entirely from the defaults.
        if (adResponse != null) {

            Iterator iterator = ((EntrySetView) adResponse.members.entrySet()).iterator();

            while (((EntryIterator) iterator).hasNext()) {

                Map.Entry entry = ((EntryIterator) iterator).nextEntry();
                String key = (String) entry.getKey();
                JsonValue value = (JsonValue) entry.getValue();

                // Null keys are skipped, and keys not listed below fall to default and are
                // ignored.
                if (key == null) {
                    continue;
                }

                switch (key) {

                    case "is_persistent_ad_enabled":
                        persistent = value.asBoolean();
                        break;

                    case "adRequestUrl": {
                        request = value.asString();
                        request.getClass();
                        break;
                    }

                    case "inspector_ad_transaction_extras": {
                        // When ads_mobile_sdk.su1.a(value) gives null, the value's string is
                        // parsed as JSON into a JsonMap. A parse failure records its message, or
                        // the exception class name, in ParseErrors and keeps the earlier map.
                        JsonMap direct = ads_mobile_sdk.su1.a(value);
                        if (direct == null) {
                            JsonMap parsed;
                            try {
                                parsed = (JsonMap) new JsonParser().fromJson(value.asString(), new TypeRef<>(JsonMap.class));
                            }
                            catch (Exception e) {
                                ArrayList messages = ParseErrors.forThrowable(e).messages;
                                String message = e.getMessage();
                                if (message == null) {
                                    message = e.getClass().getName();
                                }
                                messages.add(message);
                                parsed = null;
                            }
                            if (parsed == null) {
                                break;
                            }
                            inspector = parsed;
                            break;
                        }
                        inspector = direct;
                        break;
                    }

                    case "backend_query_id": {
                        backend = value.asString();
                        backend.getClass();
                        break;
                    }

                    case "nofill_urls": {
                        ads_mobile_sdk.su1 shared = ads_mobile_sdk.su1.a;
                        int index = 0;
                        // Each element is read as a string and parsed with Uri.parse. Non-null
                        // results are kept in array order, and the index serves only to guard
                        // against overflow past Integer.MAX_VALUE.
                        for (Object item : value.asArray().elements) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionChecks.indexOverflow();
                                throw null;
                            }
                            JsonValue element = (JsonValue) item;
                            element.getClass();
                            String text = element.asString();
                            text.getClass();
                            Uri uri = Uri.parse(text);
                            if (uri != null) {
                                urls.add(uri);
                            }
                            index = nextIndex;
                        }
                        break;
                    }

                    case "adapter_response_replacement_key": {
                        replacement = value.asString();
                        replacement.getClass();
                        break;
                    }

                    case "adResponseHeaders": {
                        // Same direct-or-parsed handling as the inspector extras; a failed parse
                        // keeps the empty default headers.
                        JsonMap direct = ads_mobile_sdk.su1.a(value);
                        if (direct == null) {
                            JsonMap parsed;
                            try {
                                parsed = (JsonMap) new JsonParser().fromJson(value.asString(), new TypeRef<>(JsonMap.class));
                            }
                            catch (Exception e) {
                                ArrayList messages = ParseErrors.forThrowable(e).messages;
                                String message = e.getMessage();
                                if (message == null) {
                                    message = e.getClass().getName();
                                }
                                messages.add(message);
                                parsed = null;
                            }
                            if (parsed == null) {
                                break;
                            }
                            headers = parsed;
                            break;
                        }
                        headers = direct;
                        break;
                    }

                    case "gws_query_id": {
                        gwsQueryId = value.asString();
                        gwsQueryId.getClass();
                        break;
                    }

                    case "is_idless":
                        idless = value.asBoolean();
                        break;

                    case "max_parallel_renderers":
                        parallel = value.asInt();
                        break;

                    case "throttle_configuration":
                        throttle = ads_mobile_sdk.su1.a(value);
                        break;

                    case "latency":
                        latency = value.asLong();
                        break;

                    case "adResponseBody": {
                        responseBody = value.asString();
                        responseBody.getClass();
                        break;
                    }

                    case "public_error": {
                        value.getClass();
                        // A JSON null clears publicError; otherwise the code and description are
                        // read. On success, the break inside try skips the reset below, and any
                        // failure is recorded in ParseErrors and falls through to null.
                        if (!(value instanceof JsonNullValue)) {
                            try {
                                ads_mobile_sdk.su1 shared = ads_mobile_sdk.su1.a;
                                int errorCode = value.asMap().get("code").asInt();
                                String description = ads_mobile_sdk.su1.a(value.asMap(), "description");
                                publicError = new ads_mobile_sdk.rt(errorCode, description);
                                break;
                            }
                            catch (Exception e) {
                                ArrayList messages = ParseErrors.forThrowable(e).messages;
                                String message = e.getMessage();
                                if (message == null) {
                                    message = e.getClass().getName();
                                }
                                messages.add(message);
                            }
                        }
                        publicError = null;
                        break;
                    }

                    case "response_info_extras":
                        respExtra = value.asMap();
                        break;

                    case "adRequestPostBody": {
                        postBody = value.asString();
                        postBody.getClass();
                        break;
                    }

                    case "analytics_query_ad_event_id": {
                        eventId = value.asString();
                        eventId.getClass();
                        break;
                    }

                    case "refresh_load_delay_time_interval": {
                        int unitScale = Durations.scale;
                        // Refresh values are whole seconds; for example, 30 becomes a 30-second
                        // duration.
                        refreshDelay = DurationFactory.of(value.asInt(), seconds);
                        break;
                    }

                    case "is_cross_process_ad_enabled":
                        crossProcess = value.asBoolean();
                        break;

                    case "response_code":
                        code = value.asInt();
                        break;

                    case "bidding_data": {
                        // Bidding data follows the same direct-or-parsed rule, keeping the empty
                        // default on failure.
                        JsonMap direct = ads_mobile_sdk.su1.a(value);
                        if (direct == null) {
                            JsonMap parsed;
                            try {
                                parsed = (JsonMap) new JsonParser().fromJson(value.asString(), new TypeRef<>(JsonMap.class));
                            }
                            catch (Exception e) {
                                ArrayList messages = ParseErrors.forThrowable(e).messages;
                                String message = e.getMessage();
                                if (message == null) {
                                    message = e.getClass().getName();
                                }
                                messages.add(message);
                                parsed = null;
                            }
                            if (parsed == null) {
                                break;
                            }
                            bidding = parsed;
                            break;
                        }
                        bidding = direct;
                        break;
                    }

                    case "refresh_interval": {
                        int unitScale = Durations.scale;
                        interval = DurationFactory.of(value.asInt(), seconds);
                        break;
                    }

                    default:
                        break;
                }
            }
        }

        String triggerName;
        ads_mobile_sdk.tz showTrigger;
        // The show trigger is read from the flag store under gads:fullscreen_on_show_trigger, with
        // create as default. A missing store, a null value or a name that ads_mobile_sdk.tz.c does
        // not map all give ON_CREATE.
        if (flags != null
            && (triggerName = (String) flags.a("gads:fullscreen_on_show_trigger", "create", ads_mobile_sdk.as.a$13)) != null)
        {
            ads_mobile_sdk.tz.b.getClass();
            showTrigger = (ads_mobile_sdk.tz) ads_mobile_sdk.tz.c.get(triggerName);
            if (showTrigger == null) {
                showTrigger = ads_mobile_sdk.tz.ON_CREATE;
            }
        }
        else {
            showTrigger = ads_mobile_sdk.tz.ON_CREATE;
        }

        // Arguments are positional, so reordering them changes which field each parsed value lands
        // in.
        return new ads_mobile_sdk.uz(
            replacement,
            postBody,
            request,
            responseBody,
            headers,
            bidding,
            publicError,
            gwsQueryId,
            inspector,
            idless,
            latency,
            parallel,
            urls,
            interval,
            refreshDelay,
            code,
            respExtra,
            eventId,
            persistent,
            throttle,
            crossProcess,
            showTrigger,
            backend
        );
    }

    // The flag store is only null-checked; the given default is always returned.
    public static Integer resolveIntFlag(
        final ads_mobile_sdk.ey0 flags,
        final String key,
        final int defaultValue
    ) {

        // A null flag store fails here with NullPointerException before the default is returned.
        flags.getClass();

        return defaultValue;
    }

    public static final void applySystemBarAppearance(
        final Resources.Theme theme,
        final View view,
        final TypedValue typedValue
    ) {

        int appearance;
        // typedValue is reused for both lookups, and each flag counts only when its attribute
        // resolves with non-zero data.
        if (theme.resolveAttribute(android.R.attr.windowLightStatusBar, typedValue, true) && typedValue.data != 0) {
            appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        }
        else {
            appearance = 0;
        }

        // The light status bar contributes 8 and the light navigation bar 0x10, so both together
        // give 0x18 and neither gives 0.
        int combined = theme.resolveAttribute(android.R.attr.windowLightNavigationBar, typedValue, true) && typedValue.data != 0
            ? appearance | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : appearance;

        WindowInsetsController windowInsetsController = view.getWindowInsetsController();
        // The view must already have a WindowInsetsController; a null one fails the getClass()
        // check.
        windowInsetsController.getClass();
        SystemBars.setAppearance(windowInsetsController, combined);
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when the app op is not allowed.
    public static int checkSelfPermission(final Context context, final String permission) {

        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();

        // Only a result of -1 from checkPermission counts as denied. A permission with no app op
        // is then granted outright.
        if (context.checkPermission(permission, myPid, myUid) != PackageManager.PERMISSION_DENIED) {

            String op = AppOpsManager.permissionToOp(permission);

            if (op != null) {

                // Without a package name, the first package for this uid is used instead; an empty
                // or null package list counts as denied.
                if (packageName == null) {

                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return PackageManager.PERMISSION_DENIED;
                    }
                    packageName = packagesForUid[0];
                }

                int currentUid = android.os.Process.myUid();
                String currentPackage = context.getPackageName();
                int mode;

                if (currentUid == myUid && Objects.equals(currentPackage, packageName)) {

                    // On API 29 and above, the op is checked for the calling uid. If that is
                    // allowed, it is checked again for this uid with the op package name. A
                    // missing AppOpsManager counts as mode 1, which is not 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
                        int callingUid = Binder.getCallingUid();
                        int defaultMode = AppOpsManager.MODE_IGNORED;

                        if (appOps == null) {
                            mode = AppOpsManager.MODE_IGNORED;
                        }
                        else {
                            mode = appOps.checkOpNoThrow(op, callingUid, packageName);
                        }

                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            String opPackageName = ContextPackages.getOpPackageName(context);
                            mode = appOps != null ? appOps.checkOpNoThrow(op, myUid, opPackageName) : defaultMode;
                        }
                    }
                    else {
                        // Older releases, and any uid or package mismatch, use noteProxyOpNoThrow
                        // instead.
                        mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                    }
                }
                else {
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }

                // Any mode other than 0 maps to -2.
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return -2;
                }
            }
            return PackageManager.PERMISSION_GRANTED;
        }
        return PackageManager.PERMISSION_DENIED;
    }

    public static void closeQuietly(final Closeable closeable) {

        // A null closeable is ignored, and an IOException from close is swallowed; other
        // exceptions still propagate.
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException e) {
            }
        }
    }

    public static final long copyStream(final InputStream input, final OutputStream output, final int bufferSize)
        throws IOException {

        input.getClass();
        output.getClass();

        // Copies until read returns a negative count, writing exactly the bytes read each time.
        // For example, 20000 bytes with an 8192-byte buffer go as 8192, 8192 and 3616, and the
        // method returns 20000.
        byte[] buffer = new byte[bufferSize];
        int read = input.read(buffer);
        long total = 0L;

        for (; read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    // Returns null as soon as one provider has no values.
    public static final HashSet collectValues(final Iterable providers) {

        HashSet set = new HashSet();

        for (ValueProvider provider : (Iterable<ValueProvider>) providers) {

            Iterable values = (Iterable) provider.getValue();
            if (values == null) {
                return null;
            }
            // Values from all providers are merged into one set, so duplicates collapse, and an
            // empty provider list yields an empty set.
            CollectionAdds.addAll(set, values);
        }
        return set;
    }

    public static final void requireBooleanFlag(final FlagSpec flag) {

        int count = FlagDefaults.count;

        // Only a flag with bitWidth 1 and value 1 passes; anything else is reported with the flag
        // in the message.
        if (flag.bitWidth == 1 && flag.value == 1) {
            return;
        }

        Errors.report(MessageFormatter.format(
            "BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but ",
            flag,
            " was passed"
        ));
    }

    /**
     * Abstract hooks follow that each concrete subclass supplies: UTF-8 validation, decoding and
     * encoding, margin access, sheet offsets and edges, and velocity and swipe decisions.
     */
    public abstract int validateUtf8(byte[] bytes, int offset, int limit);

    public abstract boolean shouldHideView(View view, float velocity);

    public abstract void setInnerMargin(ViewGroup.MarginLayoutParams params, int margin);

    public abstract void updateMargins(ViewGroup.MarginLayoutParams params, int first, int second);

    public abstract int getOuterMargin(ViewGroup.MarginLayoutParams params);

    public abstract float calculateSlideOffset(int offset);

    public abstract void collectInto(Tracker tracker, Set target);

    /**
     * decodeUtf8 is the only hook declared to throw InvalidDataException.
     */
    public abstract String decodeUtf8(byte[] bytes, int offset, int length) throws InvalidDataException;

    public abstract int countOf(Tracker tracker);

    public abstract int encodeUtf8(String text, byte[] bytes, int offset, int length);

    public abstract int getInnerMargin(ViewGroup.MarginLayoutParams params);

    public abstract int getMinimumOffset();

    public abstract int getMaximumOffset();

    public abstract int getExpandedOffset();

    public abstract int getHiddenOffset();

    public abstract int getViewEdge(View view);

    public abstract int getParentEdge(CoordinatorLayout parent);

    public abstract int getSheetEdge();

    public abstract boolean isSettlingVelocity(float velocity);

    public abstract boolean isViewExpanded(View view);

    public abstract boolean isSwipeSignificant(float first, float second);
}
