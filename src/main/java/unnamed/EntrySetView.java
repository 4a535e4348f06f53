package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** Live entry set of a map; its iterator is an EntryIterator. */
public final class EntrySetView<K, V> extends AbstractSet<Map.Entry<K, V>> {
    private final Map<K, V> map;

    public EntrySetView(Map<K, V> map) {
        this.map = map;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new EntryIterator<>(map.entrySet().iterator());
    }

    @Override
    public int size() {
        return map.size();
    }
}
