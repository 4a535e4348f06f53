/*
 * Forwards hasNext, next and remove to the wrapped map entry iterator, so entry order and removal
 * behave as in the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Walks map entries in order; nextEntry() is next() under its entry-typed name. */
public final class EntryIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final Iterator<Map.Entry<K, V>> inner;

    public EntryIterator(Iterator<Map.Entry<K, V>> inner) {
        this.inner = inner;
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    public Map.Entry<K, V> nextEntry() {
        return inner.next();
    }

    @Override
    public Map.Entry<K, V> next() {
        return nextEntry();
    }

    @Override
    public void remove() {
        inner.remove();
    }
}
