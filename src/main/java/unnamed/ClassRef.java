/*
 * A reference to a class as the class helpers see it: its names and an instance test. The
 * references handed out by ClassReferences are JvmClassRef, backed by a java.lang.Class.
 */
package unnamed;

public interface ClassRef {
    /** The simple name, or null for an anonymous class. */
    String getSimpleName();

    /** The fully qualified name, or null for a local or anonymous class. */
    String getQualifiedName();

    boolean isInstance(Object value);
}
