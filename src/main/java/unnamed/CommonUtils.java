/*
 * Static helpers with unrelated jobs: summing ancestor elevations onto a shape background,
 * completing a task from a Status, index checks that build IndexOutOfBoundsException messages,
 * per-source timeouts and boolean signals, a tiled Base64 background, primitive and wrapper class
 * conversions, declaration-tree walks, native module lookup, font weight adjustment and pooled
 * scroll events. The per-source timeouts and signals are read from an override map, then a default
 * map, then a fallback. The index checks come in two near-identical families: one formats with
 * CoreUtils and fails through Errors, the other formats with TextFormat and fails through
 * Failures. Subclasses supply measureOffset, getLayoutType and animateProperty.
 */
package unnamed;

import ads_mobile_sdk.BlockTarget;
import ads_mobile_sdk.FlagParsers;
import ads_mobile_sdk.FlagSource;
import ads_mobile_sdk.SignalSource;
import ads_mobile_sdk.TargetBlock;
import ads_mobile_sdk.TimeoutTier;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.fonts.FontStyle;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.google.android.gms.common.api.Status;

import expo.modules.adapters.react.NativeModulesProxy;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import kotlin.jvm.functions.Function2;

public abstract class CommonUtils {
   public static final NamedMarker REMOVED_TASK = new NamedMarker("REMOVED_TASK", 10);
   public static final NamedMarker CLOSED_EMPTY = new NamedMarker("CLOSED_EMPTY", 10);
   public static final NamedMarker STDLIB_CLASS_FINDER = new NamedMarker("StdlibClassFinder", 9);
   public static final IndexedFunction INDEXED_FUNCTION = new IndexedFunction(25);

   // Sums the elevation of all ancestor views and stores it on the shape background.
   public static void setParentElevation(View view, ShapeBackground background) {
      // Nothing is recomputed unless the background carries an enabled elevation tint; otherwise
      // the stored parent elevation is left as it was.
      ElevationTint tint = background.state.elevationTint;
      if (tint != null && tint.enabled) {
         float elevation = 0.0F;
         ViewParent parent = view.getParent();

         // Climbs the parent chain until a parent is not a View, null included, adding each
         // ancestor's elevation; with ancestors at 2 and 4 the sum is 6.
         while(parent instanceof View) {
            View parentView = (View)parent;
            elevation += parentView.getElevation();
            parent = parent.getParent();
         }

         ShapeBackgroundState state = background.state;
         // updateZ runs only when the sum changed, so repeated calls on an unchanged hierarchy do
         // no further work.
         if (state.parentElevation != elevation) {
            state.parentElevation = elevation;
            background.updateZ();
            return;
         }
      }

   }

   public static void setResultOrException(Status status, Object result, TaskCompleter completer) {
      TaskResultHolder task = completer.task;
      // A status code of zero or below counts as success; any positive code fails the task, with
      // ResolvableStatusException chosen when the status carries a resolution and plain
      // StatusException otherwise.
      if (status.getStatusCode() <= 0) {
         task.trySetResult(result);
         return;
      }

      task.trySetException(status.getResolution() != null ? new ResolvableStatusException(status) : new StatusException(status));
   }

   /**
    * Accepts 0 <= index < size. A negative index is reported before a negative size is considered,
    * so index -1 with size -3 yields "index (-1) must not be negative", while index 5 with size 5
    * yields "index (5) must be less than size (5)".
    */
   public static void checkElementIndex(int index, int size) {
      if (index >= 0 && index < size) {
         return;
      }

      String message;
      if (index >= 0) {
         if (size < 0) {
            // A negative size with a non-negative index goes to Errors.fail rather than an
            // IndexOutOfBoundsException; the return is reached only if that call comes back.
            Errors.fail(Concat.prefixed(size, "negative size: "));
            return;
         }

         message = CoreUtils.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
      } else {
         message = CoreUtils.lenientFormat("%s (%s) must not be negative", "index", index);
      }

      throw new IndexOutOfBoundsException(message);
   }

   /**
    * Unlike checkElementIndex, index == size is allowed, as for an insertion point at the end:
    * index 5 with size 5 passes, and 6 fails with "index (6) must not be greater than size (5)".
    */
   public static void checkPositionIndex(int index, int size) {
      if (index >= 0 && index <= size) {
         return;
      }

      Failures.failIndex(describeBadIndex(index, size, "index"));
   }

   /**
    * Same rule and messages as checkElementIndex, but formatting goes through TextFormat and
    * failures through Failures.
    */
   public static void checkIndexRange(int index, int size) {
      if (index < 0 || index >= size) {
         String message;
         if (index >= 0) {
            if (size < 0) {
               // 15 is the length of "negative size: ", so the first argument is the full message
               // length; size -3 gives 2 + 15 = 17.
               Failures.failWithNumber(String.valueOf(size).length() + 15, size, "negative size: ");
               return;
            }

            message = TextFormat.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
         } else {
            message = TextFormat.lenientFormat("%s (%s) must not be negative", "index", index);
         }

         throw new IndexOutOfBoundsException(message);
      }
   }

   /**
    * Requires 0 <= start <= end <= size. The message names the first problem found: start outside
    * 0..size, then end outside 0..size, then end before start. With size 5, start 6 gives "start
    * index (6) must not be greater than size (5)", while start 3 and end 2 gives "end index (2)
    * must not be less than start index (3)".
    */
   public static void checkFromToIndex(int start, int end, int size) {
      if (start < 0 || end < start || end > size) {
         String message;
         if (start < 0 || start > size) {
            message = describeBadIndex(start, size, "start index");
         } else if (end < 0 || end > size) {
            message = describeBadIndex(end, size, "end index");
         } else {
            message = CoreUtils.lenientFormat("end index (%s) must not be less than start index (%s)", end, start);
         }

         throw new IndexOutOfBoundsException(message);
      }

   }

   /**
    * Same rule and message order as checkFromToIndex, using the TextFormat and Failures variants
    * through formatBadIndex.
    */
   public static void checkFromToBounds(int start, int end, int size) {
      if (start < 0 || end < start || end > size) {
         String message;
         if (start < 0 || start > size) {
            message = formatBadIndex(start, size, "start index");
         } else if (end < 0 || end > size) {
            message = formatBadIndex(end, size, "end index");
         } else {
            message = TextFormat.lenientFormat("end index (%s) must not be less than start index (%s)", end, start);
         }

         throw new IndexOutOfBoundsException(message);
      }

   }

   /**
    * Called only after a bound has failed, so it just picks between the negative message and the
    * greater-than-size message; it returns null only when size is negative and
    * Failures.failWithNumber returns.
    */
   public static String formatBadIndex(int index, int size, String description) {
      if (index < 0) {
         return TextFormat.lenientFormat("%s (%s) must not be negative", description, index);
      }

      if (size >= 0) {
         return TextFormat.lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size);
      }

      Failures.failWithNumber(String.valueOf(size).length() + 15, size, "negative size: ");
      return null;
   }

   /**
    * CoreUtils and Errors counterpart of formatBadIndex, with the same message choice and the same
    * null return when the size is negative and the failure call returns.
    */
   public static String describeBadIndex(int index, int size, String description) {
      if (index < 0) {
         return CoreUtils.lenientFormat("%s (%s) must not be negative", description, index);
      }

      if (size >= 0) {
         return CoreUtils.lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size);
      }

      Errors.fail(Concat.prefixed(size, "negative size: "));
      return null;
   }

   // Reads the timeout for the source from the overrides, then from the defaults, else uses the fallback.
   public static long computeTimeoutMillisForSource(JsonMap overrides, JsonMap defaults, SignalSource source, long fallback) {
      // The value read from either map is passed to DurationConversions.toDuration together with
      // this millisecond unit.
      TimeScale unit = TimeScale.MILLISECONDS;

      try {
         // Keys are the decimal string of the source number, so source number 7 is looked up as
         // "7"; any exception while reading or converting the override entry falls through to the
         // defaults, and any from the defaults to the fallback.
         JsonValue value = overrides.get(String.valueOf(source.getNumber()));
         return DurationConversions.toDuration(value.asLong(), unit);
      } catch (Exception overrideError) {
         try {
            JsonValue value = defaults.get(String.valueOf(source.getNumber()));
            return DurationConversions.toDuration(value.asLong(), unit);
         } catch (Exception defaultError) {
            return fallback;
         }
      }
   }

   public static long getTimeoutForSource(FlagSource flags, SignalSource source) {
      JsonMap defaults = FlagSource.DEFAULT_SIGNAL_TIMEOUTS;
      // The flag value defaults to the same DEFAULT_SIGNAL_TIMEOUTS map that serves as the second
      // tier, so when the flag is unset both lookups read one map and a missing entry ends at
      // TimeoutTier.MEDIUM.
      return computeTimeoutMillisForSource((JsonMap) flags.getFlag("gads:signal_source_timeouts_ms", defaults, FlagParsers.JSON_MAP), defaults, source,
         TimeoutTier.MEDIUM.millis);
   }

   public static final void launchUndispatched(TaskScope scope, BlockTarget target, Function2 block) {
      // Wraps the target and block into one TargetBlock and launches it on the scope in
      // undispatched mode with no extra context.
      TargetBlock task = new TargetBlock(target, block, null, 1);
      CoreUtils.launch(scope, NoContext.INSTANCE, LaunchMode.UNDISPATCHED, task);
   }

   public static void setBase64Background(Context context, FrameLayout layout, String encodedImage) {
      // Click and focus are turned off before any check, so even an empty string leaves the layout
      // non-interactive with its background unchanged.
      layout.setClickable(false);
      layout.setFocusable(false);
      if (!TextUtils.isEmpty(encodedImage)) {
         // The application context is preferred when available; the passed context is used
         // otherwise.
         Context applicationContext = context.getApplicationContext();
         if (applicationContext != null) {
            context = applicationContext;
         }

         Resources resources = context.getResources();
         if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
               byte[] bytes;
               try {
                  // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException,
                  // which ends the method with no background set.
                  bytes = Base64.decode(encodedImage, Base64.DEFAULT);
               } catch (IllegalArgumentException e) {
                  return;
               }

               // BitmapFactory returns null for bytes it cannot decode as an image; that result is
               // still passed on as is.
               Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
               BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
               // Targeting the display density scales the bitmap to screen pixels, and REPEAT on
               // both axes tiles it across the whole layout.
               drawable.setTargetDensity(displayMetrics.densityDpi);
               Shader.TileMode mode = Shader.TileMode.REPEAT;
               drawable.setTileModeXY(mode, mode);
               layout.setBackground(drawable);
            }
         }
      }

   }

   // Reads the flag for the source from the overrides, then from the defaults, else uses the fallback.
   public static boolean getSignalValue(JsonMap overrides, JsonMap defaults, SignalSource source, boolean fallback) {
      try {
         // Same key format and three-tier order as computeTimeoutMillisForSource: any exception on
         // the override entry moves to the defaults, and any on the defaults returns the fallback.
         JsonValue value = overrides.get(String.valueOf(source.getNumber()));
         return value.asBoolean();
      } catch (Exception overrideError) {
         try {
            JsonValue value = defaults.get(String.valueOf(source.getNumber()));
            return value.asBoolean();
         } catch (Exception defaultError) {
            return fallback;
         }
      }
   }

   // Below the extent the offset is eased with a cubic curve; the result is never negative.
   public static final float applyOvershoot(float value, float extent) {
      // With extent 10, value 5 gives factor 1 + (0.5 - 1)^3 = 0.875 and result 10 * 0.875 + 5 =
      // 13.75; value 12 is not below the limit, so the factor stays 1 and the result is 22. A
      // negative extent pulls the result down: extent -10 and value 5 gives -8.75 + 5 = -3.75,
      // returned as 0.
      float limit = Math.abs(extent);
      float factor = 1.0F;
      if (value < limit) {
         factor = 1.0F + (float)Math.pow(value / Math.abs(extent) - 1.0F, 3.0);
      }

      float result = extent * factor + value;
      if (result < 0.0F) {
         return 0.0F;
      }

      return result;
   }

   public static GrowableList markAndCheck(GrowableList list) {
      // The list is marked read-only even when empty; an empty list is then swapped for the shared
      // EMPTY instance, so callers must use the returned reference.
      list.checkMutable();
      list.readOnly = true;
      GrowableList result;
      if (list.length > 0) {
         result = list;
      } else {
         result = GrowableList.EMPTY;
      }

      return result;
   }

   /**
    * True when any bit of flag is set in value, not all of them: value 6 with flag 3 is true, and
    * flag 0 is always false.
    */
   public static final boolean hasFlag(int value, int flag) {
      boolean result;
      if ((value & flag) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Only type 1 selects AlternateStrategy; 0 and every other value, negatives included, get a new
    * DefaultStrategy.
    */
   public static TypeStrategy createForType(int type) {
      TypeStrategy strategy;
      if (type != 0) {
         if (type != 1) {
            strategy = new DefaultStrategy();
         } else {
            strategy = new AlternateStrategy();
         }
      } else {
         strategy = new DefaultStrategy();
      }

      return strategy;
   }

   public static GrowableList newDefaultBuffer() {
      return new GrowableList(10);
   }

   public static final ClassRef annotationKey(Annotation annotation) {
      // Uses the annotation's declared type rather than its runtime class as the key into the
      // shared class registry.
      Class type = annotation.annotationType();
      return ClassReferences.registry.get(type);
   }

   public static final Class toJavaClass(ClassRef ref) {
      // The cast means any ClassRef that is not a JvmClassRef throws ClassCastException;
      // toBoxedClass and toPrimitiveClass share this.
      return ((JvmClassRef)ref).jClass();
   }

   public static final Class toBoxedClass(ClassRef ref) {
      Class type = ((JvmClassRef)ref).jClass();
      // Non-primitive classes are returned unchanged; each of the nine primitive names, void
      // included, maps to its wrapper, so int becomes Integer.class.
      if (!type.isPrimitive()) {
         return type;
      }

      switch (type.getName()) {
         case "double":
            type = Double.class;
            break;
         case "int":
            type = Integer.class;
            break;
         case "byte":
            type = Byte.class;
            break;
         case "char":
            type = Character.class;
            break;
         case "long":
            type = Long.class;
            break;
         case "void":
            type = Void.class;
            break;
         case "boolean":
            type = Boolean.class;
            break;
         case "float":
            type = Float.class;
            break;
         case "short":
            type = Short.class;
            break;
         default:
            break;
      }

      return type;
   }

   public static final Class toPrimitiveClass(ClassRef ref) {
      Class type = ((JvmClassRef)ref).jClass();
      // Inverse of toBoxedClass: primitives pass through, the nine wrapper classes map to their
      // primitives, and any other class, such as String, yields null.
      if (type.isPrimitive()) {
         return type;
      }

      switch (type.getName()) {
         case "java.lang.Integer":
            return int.class;
         case "java.lang.Float":
            return float.class;
         case "java.lang.Short":
            return short.class;
         case "java.lang.Character":
            return char.class;
         case "java.lang.Boolean":
            return boolean.class;
         case "java.lang.Byte":
            return byte.class;
         case "java.lang.Long":
            return long.class;
         case "java.lang.Void":
            return void.class;
         case "java.lang.Double":
            return double.class;
         default:
            break;
      }

      return null;
   }

   public static final ClassRef toClassKey(Class type) {
      return ClassReferences.registry.get(type);
   }

   public static final Object orDefault(Optional optional, Object defaultValue) {
      // A present value wins; otherwise defaultValue is returned as given, null included.
      Object result = defaultValue;
      if (optional.isPresent()) {
         result = optional.get();
      }

      return result;
   }

   public static final Object orNull(Optional optional) {
      return optional.orElse(null);
   }

   /**
    * Walks up containers until it reaches one whose own container is a package fragment, and
    * returns it if it is a classifier. For a method in Inner nested in Outer in a package, Inner
    * is not top level, so the walk recurses on Inner and returns Outer. Returns null when there is
    * no container, when the declaration is itself a package fragment, or when the top-level
    * container is not a classifier.
    */
   public static final ClassifierNode findOwnerFunction(DeclarationNode declaration) {
      DeclarationNode container = declaration.containingDeclaration();
      ClassifierNode result = null;
      ClassifierNode found;
      if (container != null && !(declaration instanceof PackageFragmentNode)) {
         if (!(container.containingDeclaration() instanceof PackageFragmentNode)) {
            found = findOwnerFunction(container);
         } else {
            found = result;
            if (container instanceof ClassifierNode) {
               found = (ClassifierNode)container;
            }
         }

         result = found;
      }

      return result;
   }

   public static final NativeModulesProxy getNativeUnimoduleProxy(ReactContext context) {
      // With the bridge, the module is looked up by name on the catalyst instance; a missing
      // instance or a module of another type gives null.
      if (!context.isBridgeless()) {
         CatalystInstance catalystInstance = context.getCatalystInstance();
         NativeModule nativeModule;
         if (catalystInstance != null) {
            nativeModule = catalystInstance.getNativeModule("NativeUnimoduleProxy");
         } else {
            nativeModule = null;
         }

         if (nativeModule instanceof NativeModulesProxy) {
            return (NativeModulesProxy)nativeModule;
         }
      } else {
         // Bridgeless contexts are cast to BridgelessContext and scanned for the first module that
         // is a NativeModulesProxy; the loop breaks on a match and leaves module null when the
         // iterator runs out.
         Collection<NativeModule> nativeModules = ((BridgelessContext)context).host.getNativeModules();
         NativeModule module;
         if (nativeModules != null) {
            Iterator<NativeModule> iterator = nativeModules.iterator();

            while(true) {
               if (iterator.hasNext()) {
                  module = iterator.next();
                  if (!(module instanceof NativeModulesProxy)) {
                     continue;
                  }
                  break;
               }

               module = null;
               break;
            }
         } else {
            module = null;
         }

         if (module instanceof NativeModulesProxy) {
            return (NativeModulesProxy)module;
         }
      }

      return null;
   }

   public static <T> List<T> singletonListOf(T element) {
      // Collections.singletonList is immutable and fixed at one element.
      return Collections.singletonList(element);
   }

   public abstract int measureOffset(View view, ViewGroup.MarginLayoutParams params);

   public static Typeface applyWeightAdjustment(Configuration configuration, Typeface typeface) {
      Typeface adjusted = null;
      // Returns null unless running on API 31 or later with a defined (not Integer.MAX_VALUE),
      // non-zero adjustment and a non-null typeface, so callers keep the original typeface in
      // those cases.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED && configuration.fontWeightAdjustment != 0 && typeface != null) {
         int weight = typeface.getWeight();
         // The sum is passed to Ranges.clamp with bounds 1 and 1000, the Typeface weight range;
         // weight 400 with adjustment 300 gives a sum of 700.
         adjusted = Typeface.create(typeface, Ranges.clamp(configuration.fontWeightAdjustment + weight, FontStyle.FONT_WEIGHT_MIN, FontStyle.FONT_WEIGHT_MAX), typeface.isItalic());
      }

      return adjusted;
   }

   public static ScrollViewEvent obtain(int surfaceId, int viewTag, ScrollViewEventType type, float scrollX, float scrollY, float xVelocity, float yVelocity, int contentWidth, int contentHeight, int scrollViewWidth, int scrollViewHeight) {
      // A pooled event is reused when the pool yields one, otherwise a new one is allocated; each
      // scroll field is overwritten below, so those values from a previous use do not remain.
      ScrollViewEvent event = (ScrollViewEvent)ScrollViewEvent.POOL.acquire();
      if (event == null) {
         event = new ScrollViewEvent();
      }

      // One uptime reading feeds both init and timestamp, so the two agree.
      long uptimeMillis = SystemClock.uptimeMillis();
      event.init(surfaceId, viewTag, uptimeMillis);
      event.scrollEventType = type;
      event.scrollX = scrollX;
      event.scrollY = scrollY;
      event.xVelocity = xVelocity;
      event.yVelocity = yVelocity;
      event.contentWidth = contentWidth;
      event.contentHeight = contentHeight;
      event.scrollViewWidth = scrollViewWidth;
      event.scrollViewHeight = scrollViewHeight;
      event.timestamp = uptimeMillis;
      return event;
   }

   // Looks the class up in its container first, then as a member of the resolved outer class.
   public static final ClassNode resolveClassDescriptor(ModuleNode module, ClassIdentifier classId) {
      // A root relative name returns null without any lookup.
      QualifiedName relativeName = classId.relativeName;
      if (!relativeName.isRoot()) {
         PackageScope scope = module.resolveContainer(classId.parentId()).memberScope;
         SimpleName name = relativeName.shortName();
         LookupOrigin origin = LookupOrigin.FROM_BUILTINS;
         // Only a ClassNode counts; any other classifier found under the name is treated as not
         // found.
         ClassifierNode found = scope.findClassifier(name, origin);
         ClassNode direct;
         if (found instanceof ClassNode) {
            direct = (ClassNode)found;
         } else {
            direct = null;
         }

         if (direct != null) {
            return direct;
         }

         // Each nesting level adds one recursion on the parent id; a null outer class or a null
         // member scope ends with null.
         ClassNode outer = resolveClassDescriptor(module, classId.parentId());
         MemberLookup members;
         ClassifierNode nested;
         if (outer != null && (members = outer.memberScope()) != null) {
            nested = members.findClassifier(relativeName.shortName(), origin);
         } else {
            nested = null;
         }

         if (nested instanceof ClassNode) {
            return (ClassNode)nested;
         }
      }

      return null;
   }

   public abstract int getLayoutType();

   public abstract ViewPropertyAnimator animateProperty(View view, int offset);
}
