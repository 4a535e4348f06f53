/*
 * Tests helpers used by the React Native screen and view code against real Android objects built
 * through Robolectric. The helpers cover typed prop reads, elevation, backgrounds, fonts, pooled
 * events, hit testing, velocity, system bars, progress, codenames and permissions. Each test
 * applies a helper and then checks its visible effect on the view, window or event. Robolectric
 * shadows supply logs, the input method manager, app ops and Build fields.
 */
package unnamed

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private fun props(vararg p: Pair<String, Any?>) = ReadableMap(mapOf(*p))

    @Test
    fun readsReactPropsAndRejectsWrongTypes() {
        val m = props("n" to 0x112233, "s" to "txt", "b" to true, "f" to 0.1, "nil" to null,
            "sem" to mapOf("semantic" to listOf("@android:color/white")), "bad" to mapOf("x" to 1),
            "imageIconResource" to mapOf("uri" to "file://icon.png"))
        assertEquals(0x112233, ReactScreenHelper.readColor(m, app, "n"))
        // A semantic color map resolves the named Android resource; white is 0xFFFFFFFF, which as
        // an Int is -1.
        assertEquals(-1, ReactScreenHelper.readColor(m, app, "sem"))
        assertNull(ReactScreenHelper.readColor(m, app, "s"))
        // A map without a semantic key gives null and logs a message naming the key under the
        // ReadableMapExt tag.
        assertNull(ReactScreenHelper.readColor(m, app, "bad"))
        assertTrue(ShadowLog.getLogsForTag("ReadableMapExt").any { "key 'bad'" in it.msg })
        // Both optional color readers treat an absent key and an explicit null the same way,
        // returning null.
        for (read in listOf(ReactScreenHelper::readOptionalColor, ReactScreenHelper::readColorOrNull)) {
            assertEquals(0x112233, read(m, app, "n"))
            assertNull(read(m, app, "absent"))
            assertNull(read(m, app, "nil"))
        }
        assertEquals("file://icon.png", ReactScreenHelper.readImageIconUri(m))
        // The icon URI is read only from a map's uri entry; a bare string or an empty map gives
        // null.
        assertNull(ReactScreenHelper.readImageIconUri(props("imageIconResource" to "file://x")))
        assertNull(ReactScreenHelper.readImageIconUri(props("imageIconResource" to mapOf<String, Any>())))
        assertEquals(true, ReactScreenHelper.readOptionalBoolean(m, "b"))
        assertEquals(0.1f, ReactScreenHelper.readOptionalFloat(m, "f"))
        assertEquals("txt", ReactScreenHelper.readOptionalString(m, "s"))
        // The optional readers do not convert between types: a string read as Boolean and a number
        // read as String both give null.
        assertNull(ReactScreenHelper.readOptionalBoolean(m, "s"))
        assertNull(ReactScreenHelper.readOptionalFloat(m, "absent"))
        assertNull(ReactScreenHelper.readOptionalString(m, "n"))
        assertEquals("txt", ReactScreenHelper.requireString(m, "s"))
        // requireString throws on a missing key, with a message in this fixed form.
        val e = assertThrows(IllegalArgumentException::class.java) { ReactScreenHelper.requireString(m, "title") }
        assertEquals("[RNScreens] title property must not be null.", e.message)
        // A leading on is replaced by top, and names without it pass through unchanged.
        assertEquals("topPress", ReactScreenHelper.toTopEventName("onPress"))
        assertEquals("press", ReactScreenHelper.toTopEventName("press"))
    }

    @Test
    fun parentElevationIsSummedAndZUpdatedOnlyOnChange() {
        val top = FrameLayout(app).apply { elevation = 2f }
        val mid = FrameLayout(app).apply { elevation = 4f }
        val view = View(app)
        top.addView(mid); mid.addView(view)
        val bg = ShapeBackground().apply { state.elevation = 1f; state.elevationTint = ElevationTint(true) }
        // Ancestor elevations add up: 4 from the parent plus 2 from the grandparent gives
        // parentElevation 6, and z is that plus the background's own 1, so 7.
        CommonUtils.setParentElevation(view, bg)
        assertEquals(6f, bg.state.parentElevation); assertEquals(7f, bg.z)
        // Setting z by hand and then repeating the call with the same parent elevation must leave
        // z untouched, which shows z is written only on a change.
        bg.z = -1f
        CommonUtils.setParentElevation(view, bg)
        assertEquals(-1f, bg.z)
        val untinted = ShapeBackground().apply { state.elevationTint = ElevationTint(false) }
        // With tinting off, parent elevation is not collected and stays 0.
        CommonUtils.setParentElevation(view, untinted)
        assertEquals(0f, untinted.state.parentElevation)
    }

    @Test
    fun base64BackgroundIsTiledAndSkippedForEmptyOrMalformedInput() {
        // A real 4x4 PNG, encoded with Base64 flag 0 (DEFAULT), so the helper has valid image data
        // to decode.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val layout = FrameLayout(app).apply { isClickable = true }
        CommonUtils.setBase64Background(app, layout, Base64.encodeToString(png, 0))
        val d = layout.background as BitmapDrawable
        assertEquals(Shader.TileMode.REPEAT, d.tileModeX); assertEquals(Shader.TileMode.REPEAT, d.tileModeY)
        // Applying the background also makes the layout non-clickable.
        assertFalse(layout.isClickable)
        // Empty and malformed strings are skipped without throwing and leave no background.
        for (input in listOf("", "%%not base64%%")) {
            val other = FrameLayout(app)
            CommonUtils.setBase64Background(app, other, input)
            assertNull(other.background)
        }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weightOvershootAndPooledScrollEvent() {
        val conf = Configuration().apply { fontWeightAdjustment = 300 }
        // Typeface.DEFAULT has weight 400, and an adjustment of 300 raises it to 700; a null
        // typeface or an undefined adjustment gives null.
        assertEquals(700, CommonUtils.applyWeightAdjustment(conf, Typeface.DEFAULT)!!.weight)
        assertNull(CommonUtils.applyWeightAdjustment(conf, null))
        conf.fontWeightAdjustment = Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
        assertNull(CommonUtils.applyWeightAdjustment(conf, Typeface.DEFAULT))
        // Expected overshoot values: with 10 as the second argument, 12 gives 22 and 5 gives
        // 13.75, while a negative second argument gives 0.
        assertEquals(13.75f, CommonUtils.applyOvershoot(5f, 10f), 1e-4f)
        assertEquals(22f, CommonUtils.applyOvershoot(12f, 10f))
        assertEquals(0f, CommonUtils.applyOvershoot(5f, -10f))
        // An event released to the pool first must come back from obtain with every field
        // overwritten, and its stale timestamp 1 replaced by the current uptime.
        val old = ScrollViewEvent().apply { timestamp = 1; scrollX = 99f }
        ScrollViewEvent.POOL.release(old)
        val before = SystemClock.uptimeMillis()
        val ev = CommonUtils.obtain(1, 7, ScrollViewEventType.SCROLL, 3f, 4f, 0f, 0f, 10, 20, 5, 6)
        assertSame(old, ev)
        assertEquals(3f, ev.scrollX); assertEquals(7, ev.viewTag); assertEquals(ScrollViewEventType.SCROLL, ev.scrollEventType)
        assertTrue(ev.timestamp >= before)
    }

    @Test
    fun hitTestFollowsPointerEventsAndEnabledState() {
        // Local view implementing PointerEventsView, so each setting can be fed to
        // resolveHitTestBehavior.
        class Pv(var pe: PointerEventsSetting) : View(RuntimeEnvironment.getApplication()), PointerEventsView {
            override fun getPointerEvents() = pe
        }
        val expected = mapOf(PointerEventsSetting.NONE to HitTestMode.NONE, PointerEventsSetting.BOX_NONE to HitTestMode.BOX_NONE,
            PointerEventsSetting.BOX_ONLY to HitTestMode.BOX_ONLY, PointerEventsSetting.AUTO to HitTestMode.AUTO)
        expected.forEach { (pe, mode) -> assertEquals(mode, TaskHelper.resolveHitTestBehavior(Pv(pe))) }
        // A plain View that does not implement PointerEventsView counts as AUTO.
        assertEquals(HitTestMode.AUTO, TaskHelper.resolveHitTestBehavior(View(app)))
        // Disabling narrows the mode: AUTO becomes BOX_NONE and BOX_ONLY becomes NONE.
        val off = Pv(PointerEventsSetting.AUTO).apply { isEnabled = false }
        assertEquals(HitTestMode.BOX_NONE, TaskHelper.resolveHitTestBehavior(off))
        off.pe = PointerEventsSetting.BOX_ONLY
        assertEquals(HitTestMode.NONE, TaskHelper.resolveHitTestBehavior(off))
    }

    @Test
    fun velocityIsTrackedAtRawPositionAndEventRestored() {
        val tracker = VelocityTracker.obtain()
        val e1 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        // The move happens at raw x 100, but offsetLocation shifts its local x back to 0, so only
        // the raw position shows motion.
        val e2 = MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100f, 0f, 0).apply { offsetLocation(-100f, 0f) }
        AesCmacHelper.addMovementAtRawPosition(tracker, e1)
        AesCmacHelper.addMovementAtRawPosition(tracker, e2)
        // After tracking, the local x must be 0 again, so the helper must undo any offset it
        // applies while adding the movement.
        assertEquals(0f, e2.x)
        tracker.computeCurrentVelocity(1000)
        // Going from raw 0 to raw 100 in 100 ms gives a positive velocity; local positions alone
        // would show no motion.
        assertTrue(tracker.xVelocity > 0f)
    }

    @Test
    fun elevationAnimatorUsesResourceDurationAndLiftStates() {
        val view = ElevationView(app)
        ReactScreenHelper.applyElevationAnimator(view, 8f)
        // Three state animators are expected, the first two lasting 150 ms and the last 0.
        assertEquals(listOf(150L, 150L, 0L), view.stateListAnimator.tuples.map { it.animator.duration })
        // jumpDrawablesToCurrentState ends the state animation at once, so the elevation can be
        // read immediately: (true, false) keeps it at 0, (true, true) reaches 8, and disabling the
        // view brings it back to 0.
        view.setLiftState(true, false); view.jumpDrawablesToCurrentState()
        assertEquals(0f, view.elevation)
        view.setLiftState(true, true); view.jumpDrawablesToCurrentState()
        assertEquals(8f, view.elevation)
        view.isEnabled = false; view.jumpDrawablesToCurrentState()
        assertEquals(0f, view.elevation)
    }

    @Test
    fun systemBarAppearanceFollowsTheTheme() {
        val decor = Robolectric.buildActivity(Activity::class.java).setup().get().window.decorView
        // The 0x18 mask keeps the two appearance bits under test: the dark Material theme sets
        // neither, the light-status-bar theme sets only 8, and DeviceDefault Settings sets both.
        for ((style, bits) in listOf(android.R.style.Theme_Material to 0,
                android.R.style.Theme_Material_Light_LightStatusBar to 8, android.R.style.Theme_DeviceDefault_Settings to 0x18)) {
            val theme = app.resources.newTheme().apply { applyStyle(style, true) }
            ReactScreenHelper.applySystemBarAppearance(theme, decor, TypedValue())
            assertEquals(bits, decor.windowInsetsController!!.systemBarsAppearance and 0x18)
        }
    }

    @Test
    fun insetsControllerSetsBarFlagsAndRoutesImeToCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = android.widget.EditText(activity).also { activity.setContentView(it) }
        // The controller acts on the activity's window, and IME show and hide go to the
        // ImeController wrapping the EditText set as content.
        val c = WindowInsetsControllerImpl(activity.window, CallbackHolder(ImeController(field)))
        val decor = activity.window.decorView
        // Each light-bar setter flips only its own bit in the decor's systemUiVisibility, 16 for
        // navigation and 8192 for status, leaving the other bit as it was.
        c.setAppearanceLightNavigationBars(true)
        assertTrue(c.isLightNavigationBars)
        assertEquals(16, decor.systemUiVisibility and (8192 or 16))
        c.setAppearanceLightStatusBars(true)
        assertEquals(8192 or 16, decor.systemUiVisibility and (8192 or 16))
        c.setAppearanceLightNavigationBars(false)
        assertFalse(c.isLightNavigationBars)
        assertEquals(8192, decor.systemUiVisibility and (8192 or 16))
        c.setAppearanceLightStatusBars(false)
        assertEquals(0, decor.systemUiVisibility and (8192 or 16))
        // Immersive sticky sets 4096 without 2048 and stores 2 in the decor tag 356039078.
        c.setImmersiveSticky()
        assertEquals(4096, decor.systemUiVisibility and (4096 or 2048))
        assertEquals(2, decor.getTag(356039078))
        val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        // A type mask containing 8 shows the soft keyboard through the callback, and hiding 8
        // closes it again.
        c.showSystemBars(8 or 1)
        assertTrue(imm.isSoftInputVisible)
        c.hideSystemBars(8)
        assertFalse(imm.isSoftInputVisible)
    }

    @Test
    fun progressAndCodenameComparison() {
        // With no interpolator the progress is used as it is; AccelerateInterpolator with its
        // default factor squares it, so 0.5 gives 0.25.
        val linear = object : InterpolatedAnimation(1, null, 100) {}.apply { progress = 0.5f }
        val eased = object : InterpolatedAnimation(1, AccelerateInterpolator(), 100) {}.apply { progress = 0.5f }
        assertEquals(0.5f, linear.interpolatedProgress); assertEquals(0.25f, eased.interpolatedProgress, 1e-6f)
        assertTrue(BuildVersionUtil.isAtLeastApi31OrBaklava())
        // Codename comparison ignores case for the same name, ranks Baklava at least Tiramisu,
        // Tiramisu at least S but not UpsideDownCake, and REL, a release build, is not at least P.
        ShadowBuild.setVersionCodename("Baklava")
        assertTrue(BuildVersionUtil.isCodenameAtLeast("baklava"))
        assertTrue(BuildVersionUtil.isCodenameAtLeast("Tiramisu"))
        ShadowBuild.setVersionCodename("Tiramisu")
        assertFalse(BuildVersionUtil.isCodenameAtLeast("Baklava"))
        assertTrue(BuildVersionUtil.isCodenameAtLeast("S"))
        assertFalse(BuildVersionUtil.isCodenameAtLeast("UpsideDownCake"))
        ShadowBuild.setVersionCodename("REL")
        assertFalse(BuildVersionUtil.isCodenameAtLeast("P"))
        // With SDK_INT forced to 30 the check depends on the codename: REL fails, while the
        // codename S passes.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        assertFalse(BuildVersionUtil.isAtLeastApi31OrBaklava())
        ShadowBuild.setVersionCodename("S")
        assertTrue(BuildVersionUtil.isAtLeastApi31OrBaklava())
    }

    @Test
    fun selfPermissionIsGrantedDeniedOrBlockedByAppOp() {
        val app = RuntimeEnvironment.getApplication()
        // Before any grant the check gives -1, and after granting it gives 0; with the
        // fine-location app op set to ignored, the same granted permission gives -2.
        assertEquals(-1, ReactScreenHelper.checkSelfPermission(app, ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, android.Manifest.permission.INTERNET)
        assertEquals(0, ReactScreenHelper.checkSelfPermission(app, ACCESS_FINE_LOCATION))
        assertEquals(0, ReactScreenHelper.checkSelfPermission(app, android.Manifest.permission.INTERNET))
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_FINE_LOCATION, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        assertEquals(-2, ReactScreenHelper.checkSelfPermission(app, ACCESS_FINE_LOCATION))
    }
}
