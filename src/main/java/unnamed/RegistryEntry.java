/*
 * An entry of PrimitiveRegistry, kept under the primitive class that it serves.
 */
package unnamed;

public class RegistryEntry {
    public final Class<?> primitiveClass;

    public RegistryEntry(Class<?> primitiveClass) {
        this.primitiveClass = primitiveClass;
    }
}
