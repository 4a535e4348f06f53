/*
 * Key of a PrimitiveConstructor in PrimitiveRegistry: the pair of its key class and primitive class.
 */
package unnamed;

/**
 * A value key: two instances with the same pair of classes are equal and hash alike, so a newly
 * built index finds the one stored in a map.
 */
public final class ConstructorIndex {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;

    public ConstructorIndex(Class<?> keyClass, Class<?> primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object other) {
        // Both classes must be non-null; a null field throws NullPointerException here or in
        // hashCode.
        return other instanceof ConstructorIndex && ((ConstructorIndex) other).keyClass.equals(this.keyClass)
                && ((ConstructorIndex) other).primitiveClass.equals(this.primitiveClass);
    }

    @Override
    public int hashCode() {
        // The factor 31 makes the order count, so (A, B) and (B, A) usually hash differently.
        return this.keyClass.hashCode() * 31 + this.primitiveClass.hashCode();
    }

    @Override
    public String toString() {
        // Simple names only, so classes of the same name in different packages print alike.
        return this.keyClass.getSimpleName() + " with primitive type " + this.primitiveClass.getSimpleName();
    }
}
