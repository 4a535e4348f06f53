/*
 * Walks a list by index from a start position to its end: a SizedList or a java.util.List.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator, IterableMarker {
    /**
     * Exactly one of sized and list is non-null, depending on which constructor was used.
     */
    private final SizedList sized;
    private final List list;
    private int index;

    public IndexedIterator(SizedList list) {
        // Without a start position, iteration begins at index 0.
        this(0, list);
    }

    public IndexedIterator(int start, SizedList list) {
        this.sized = list;
        this.list = null;
        this.index = start;
    }

    public IndexedIterator(int start, List list) {
        this.sized = null;
        this.list = list;
        this.index = start;
    }

    /**
     * Size is read again on every hasNext, so a list that grows or shrinks during iteration moves
     * the stopping point.
     */
    private int size() {
        return this.sized != null ? this.sized.size() : this.list.size();
    }

    @Override
    public boolean hasNext() {
        return this.index < size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The index advances before the get: starting at 2 on a list of size 4 yields the items at
        // 2 and 3.
        int i = this.index++;
        return this.sized != null ? this.sized.get(i) : this.list.get(i);
    }

    @Override
    public void remove() {
        // Removal is never allowed; the lists are walked read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
