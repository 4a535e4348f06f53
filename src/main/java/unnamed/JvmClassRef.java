/*
 * A ClassRef backed by a java.lang.Class; two references are equal when they name the same class.
 */
package unnamed;

public final class JvmClassRef implements ClassRef {
    private final Class<?> jClass;

    public JvmClassRef(Class<?> jClass) {
        jClass.getClass();
        this.jClass = jClass;
    }

    public Class<?> jClass() {
        return this.jClass;
    }

    @Override
    public String getSimpleName() {
        if (this.jClass.isAnonymousClass()) {
            return null;
        }
        return this.jClass.getSimpleName();
    }

    @Override
    public String getQualifiedName() {
        if (this.jClass.isAnonymousClass() || this.jClass.isLocalClass()) {
            return null;
        }
        return this.jClass.getCanonicalName();
    }

    @Override
    public boolean isInstance(Object value) {
        // Primitive classes test against their wrappers, so int accepts an Integer.
        Class<?> type = this.jClass.isPrimitive() ? CommonUtils.toBoxedClass(this) : this.jClass;
        return type.isInstance(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JvmClassRef && ((JvmClassRef) other).jClass == this.jClass;
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public String toString() {
        return "class " + this.jClass.getName();
    }
}
