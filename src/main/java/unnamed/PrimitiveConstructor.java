/*
 * Builds a primitive of primitiveClass from a key of keyClass; PrimitiveRegistry keeps one per pair.
 */
package unnamed;

import java.util.function.Function;

public class PrimitiveConstructor {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;
    private final Function<Object, Object> maker;

    public PrimitiveConstructor(Class<?> keyClass, Class<?> primitiveClass, Function<Object, Object> maker) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
        this.maker = maker;
    }

    /** The primitive for key, which must be a keyClass instance. */
    public Object constructPrimitive(Object key) {
        return this.primitiveClass.cast(this.maker.apply(this.keyClass.cast(key)));
    }
}
