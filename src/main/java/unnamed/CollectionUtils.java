/*
 * Small collection helpers: first element or null, a list copy of an iterable, zip into pairs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The first element of the list, or null when it is empty. */
    public static Object elementOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** A new list with the elements of iterable, in order. */
    public static List toList(Iterable iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList((Collection) iterable);
        }
        ArrayList out = new ArrayList();
        for (Object element : iterable) {
            out.add(element);
        }
        return out;
    }

    /** Pairs of the elements at the same positions, as long as the shorter one. */
    public static List<kotlin.Pair> zip(Iterable first, Iterable second) {
        ArrayList<kotlin.Pair> out = new ArrayList<>();
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        while (a.hasNext() && b.hasNext()) {
            out.add(new kotlin.Pair(a.next(), b.next()));
        }
        return out;
    }
}
