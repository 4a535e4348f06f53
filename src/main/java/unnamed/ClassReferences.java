/*
 * Shared class references: registry hands out one JvmClassRef per class (made on first request),
 * factory gives the Kotlin class of a Java class, and typeOf its Kotlin type.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public final class ClassReferences {
    public static final Registry registry = new Registry();
    public static final Factory factory = new Factory();

    private ClassReferences() {
    }

    /** The Kotlin type of the class (not nullable, no type arguments). */
    public static KType typeOf(Class<?> type) {
        return Reflection.typeOf(type);
    }

    /** One reference per class, cached so that the same class always gives the same object. */
    public static final class Registry {
        private final ConcurrentHashMap<Class<?>, ClassRef> refs = new ConcurrentHashMap<>();

        public ClassRef get(Class<?> type) {
            type.getClass();
            ClassRef ref = this.refs.get(type);
            if (ref == null) {
                ClassRef made = new JvmClassRef(type);
                ref = this.refs.putIfAbsent(type, made);
                if (ref == null) {
                    ref = made;
                }
            }
            return ref;
        }
    }

    public static final class Factory {
        /** The KClass of the class; equal KClasses come back for the same class. */
        public KClass<?> kotlinClass(Class<?> type) {
            return JvmClassMappingKt.getKotlinClass(type);
        }
    }
}
