// Adds every element of an iterable to a collection; true when the collection changed.
package unnamed;

import java.util.Collection;

public final class CollectionAdds {
    private CollectionAdds() {
    }

    @SuppressWarnings("unchecked")
    public static boolean addAll(Collection target, Iterable items) {
        if (items instanceof Collection) {
            return target.addAll((Collection) items);
        }
        boolean changed = false;
        for (Object item : items) {
            changed |= target.add(item);
        }
        return changed;
    }
}
