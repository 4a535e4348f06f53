/*
 * Marks a class that Kotlin sees as a read-only collection (it adds no members).
 */
package unnamed;

public interface IterableMarker {
}
