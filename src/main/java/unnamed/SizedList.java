/*
 * A read-only list by index: its size and the element at an index; iterable in index order.
 */
package unnamed;

public interface SizedList extends Iterable {
    int size();

    Object get(int index);
}
