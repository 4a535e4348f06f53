/*
 * The headers of a Request in order, iterated as Pair(name, value); toBuilder gives an editable copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

public final class Headers implements Iterable<Pair<String, String>> {
    /**
     * Pairs keep insertion order, and repeated names are kept as separate pairs.
     */
    private final List<Pair<String, String>> pairs;

    private Headers(List<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    /** Headers from alternating names and values. */
    public static Headers of(String... namesAndValues) {
        Builder builder = new Builder();
        // i + 1 < length drops a trailing name that has no value: ("a", "1", "b") gives only the
        // pair (a, 1).
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            builder.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        return builder.build();
    }

    public int size() {
        return this.pairs.size();
    }

    @Override
    public Iterator<Pair<String, String>> iterator() {
        return this.pairs.iterator();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        // The builder gets its own list, so adding to it leaves these headers unchanged.
        builder.pairs.addAll(this.pairs);
        return builder;
    }

    public static final class Builder {
        final List<Pair<String, String>> pairs = new ArrayList<>();

        public Builder add(String name, String value) {
            this.pairs.add(new Pair<>(name, value));
            return this;
        }

        public Headers build() {
            // The list is copied, so later adds to the builder do not alter headers already built.
            return new Headers(new ArrayList<>(this.pairs));
        }
    }
}
